package com.veldafen.ui.form;

public interface FormItemClickListener {
}
