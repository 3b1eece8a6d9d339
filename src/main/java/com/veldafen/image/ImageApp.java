package com.veldafen.image;

public class ImageApp {

    public static com.veldafen.image.ImageApp with(android.content.Context a0) { return null; }
}
