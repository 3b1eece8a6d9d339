package com.veldafen.utils;

/** Opens the camera or a picker for the screen, whose onActivityResult gets the answer under the request code. */
public class CameraUtils {

    static void start(android.content.Context context, android.content.Intent intent, int requestCode) {
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    static android.content.Intent pick(String type) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(android.content.Intent.CATEGORY_OPENABLE);
        return intent;
    }

    public static void capturePhoto(android.content.Context a0, java.lang.String a1, int a2) {
        android.content.Intent intent = new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(new java.io.File(a1)));
        start(a0, intent, a2);
    }

    public static void captureVideo(android.content.Context a0, int a1) { start(a0, new android.content.Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE), a1); }

    public static void openChooser(android.content.Context a0, int a1) { start(a0, pick("*/*"), a1); }

    public static void openFileChooser(android.content.Context a0, int a1) { start(a0, pick("*/*"), a1); }

    public static void openGallery(android.content.Context a0, int a1) { start(a0, pick("image/*"), a1); }

    public static void openVideoRecord(android.content.Context a0, int a1) { start(a0, new android.content.Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE), a1); }

    public static void pickAlbum(android.content.Context a0, int a1) { start(a0, pick("image/*"), a1); }

    public static void pickAudio(android.content.Context a0, int a1) { start(a0, pick("audio/*"), a1); }

    public static void pickFromAlbum(android.content.Context a0, int a1) { start(a0, pick("image/*"), a1); }

    public static void pickFromGallery(android.content.Context a0, int a1) { start(a0, pick("image/*"), a1); }

    public static void pickImage(android.content.Context a0, int a1) { start(a0, pick("image/*"), a1); }

    public static void pickPhoto(android.content.Context a0, int a1) { start(a0, pick("image/*"), a1); }

    public static void pickVideo(android.content.Context a0, int a1) { start(a0, pick("video/*"), a1); }

    public static void recordVideo(android.content.Context a0, int a1) { start(a0, new android.content.Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE), a1); }

    public static void takePhoto(android.content.Context a0, java.lang.String a1, int a2) {
        android.content.Intent intent = new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(new java.io.File(a1)));
        start(a0, intent, a2);
    }

    public static void takePicture(android.content.Context a0, java.lang.String a1, int a2) {
        android.content.Intent intent = new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(new java.io.File(a1)));
        start(a0, intent, a2);
    }
}
