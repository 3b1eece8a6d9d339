package com.veldafen.utils;

public class ViewUtils {
}
