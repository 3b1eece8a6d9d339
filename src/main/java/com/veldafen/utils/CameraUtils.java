/*
 * Builds camera and content-picker intents and starts them through one helper. From an Activity,
 * the intent starts for a result under the given request code. From any other context it starts in
 * a new task, and no result comes back. The public methods differ only in their intent: an image
 * capture that writes to a given file, a video capture, or a GET_CONTENT picker for a MIME type.
 */
package com.veldafen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** Opens the camera or a picker for the screen, whose onActivityResult gets the answer under the request code. */
public class CameraUtils {

    static void start(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // startActivity needs the new-task flag outside an Activity, and the request code is
            // dropped here.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    static Intent pick(String type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    public static void capturePhoto(Context context, String path, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app saves the full picture at this file path. If no app handles an intent,
        // starting it throws ActivityNotFoundException.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        start(context, intent, requestCode);
    }

    /**
     * captureVideo, openVideoRecord and recordVideo send the same intent, with no output file set.
     */
    public static void captureVideo(Context context, int requestCode) {
        start(context, new Intent(MediaStore.ACTION_VIDEO_CAPTURE), requestCode);
    }

    public static void openChooser(Context context, int requestCode) {
        // openChooser and openFileChooser both offer content of any type.
        start(context, pick("*/*"), requestCode);
    }

    public static void openFileChooser(Context context, int requestCode) {
        start(context, pick("*/*"), requestCode);
    }

    public static void openGallery(Context context, int requestCode) {
        // openGallery, pickAlbum, pickFromAlbum, pickFromGallery, pickImage and pickPhoto all open
        // the same image picker.
        start(context, pick("image/*"), requestCode);
    }

    public static void openVideoRecord(Context context, int requestCode) {
        start(context, new Intent(MediaStore.ACTION_VIDEO_CAPTURE), requestCode);
    }

    public static void pickAlbum(Context context, int requestCode) {
        start(context, pick("image/*"), requestCode);
    }

    public static void pickAudio(Context context, int requestCode) {
        start(context, pick("audio/*"), requestCode);
    }

    public static void pickFromAlbum(Context context, int requestCode) {
        start(context, pick("image/*"), requestCode);
    }

    public static void pickFromGallery(Context context, int requestCode) {
        start(context, pick("image/*"), requestCode);
    }

    public static void pickImage(Context context, int requestCode) {
        start(context, pick("image/*"), requestCode);
    }

    public static void pickPhoto(Context context, int requestCode) {
        start(context, pick("image/*"), requestCode);
    }

    public static void pickVideo(Context context, int requestCode) {
        start(context, pick("video/*"), requestCode);
    }

    public static void recordVideo(Context context, int requestCode) {
        start(context, new Intent(MediaStore.ACTION_VIDEO_CAPTURE), requestCode);
    }

    public static void takePhoto(Context context, String path, int requestCode) {
        // takePhoto and takePicture do exactly what capturePhoto does.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        start(context, intent, requestCode);
    }

    public static void takePicture(Context context, String path, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        start(context, intent, requestCode);
    }
}
