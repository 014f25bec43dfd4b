/*
 * Stand-in for the text recognizer library, which Maven Central does not serve: it hands the
 * bitmap to Debian's tesseract (tesseract-ocr, tesseract-ocr-eng) on a thread of its own and, as the
 * recognizer does, gives the non-empty lines it reads to the callback later, on the main thread.
 */
package com.skyhope.textrecognizerlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.skyhope.textrecognizerlibrary.callback.TextExtractCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TextScanner {

    private final Context context;
    private Bitmap bitmap;

    private TextScanner(Context context) {
        this.context = context;
    }

    public static TextScanner getInstance(Context context) {
        return new TextScanner(context);
    }

    public TextScanner init() {
        return this;
    }

    public TextScanner load(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public void getCallback(final TextExtractCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> lines = read();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGetExtractText(lines);
                    }
                });
            }
        }).start();
    }

    private List<String> read() {
        List<String> lines = new ArrayList<>();
        try {
            File image = File.createTempFile("scan", ".png", context.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(image)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process tesseract = new ProcessBuilder("tesseract", image.getPath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(tesseract.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (!line.trim().isEmpty()) {
                        lines.add(line.trim());
                    }
                }
            }
            tesseract.waitFor();
            image.delete();
        } catch (Exception e) {
            // Nothing read: the callback gets no lines.
        }
        return lines;
    }
}
