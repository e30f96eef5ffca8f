package com.torsalia.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Intents for taking, picking and cropping a photo into one temporary file, and its upload text.
 */
public class PhotoUtils {
    /**
     * Side in pixels of every cropped photo; the screens accept only photos of this height.
     */
    public static final int CROP_SIZE = 250;

    /**
     * The temporary file that the camera, album and crop intents write to.
     */
    public static Uri avatarUri() {
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "avatar_temp.jpg"));
    }

    /**
     * Picks an image from the album, cropped square to CROP_SIZE and saved to uri.
     */
    public static Intent getAlbumIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        putCropExtras(intent, uri);
        return intent;
    }

    /**
     * Takes a photo with the camera into uri, uncropped.
     */
    public static Intent getCameraIntent(Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    /**
     * Crops the image at uri square to CROP_SIZE and writes it back to uri.
     */
    public static Intent getCropImageIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        putCropExtras(intent, uri);
        return intent;
    }

    private static void putCropExtras(Intent intent, Uri output) {
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
    }

    /**
     * The drawable's bitmap as JPEG, encoded as Base64 text without line breaks.
     */
    public static String drawable2String(BitmapDrawable drawable) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        drawable.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
