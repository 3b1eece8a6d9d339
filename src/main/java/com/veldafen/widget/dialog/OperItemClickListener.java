package com.veldafen.widget.dialog;

public interface OperItemClickListener {
}
