/*
 * Stores a string in one private app file and reads its first line back as a JSON object. saveData
 * replaces the whole file, and dataExists only checks that the file exists.
 */
package com.garvanix.game.chem.chess;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import org.json.JSONObject;

public class SaveStorage {
    private static String fileName = "data";

    public static JSONObject loadData(Context context) {
        JSONObject data = null;

        try {
            FileInputStream fis = context.openFileInput(fileName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));
            // Only the first line is parsed, so saved text with line breaks loses everything after
            // the first one.
            String result = bufferedReader.readLine();
            bufferedReader.close();

            if (result != null) {
                data = new JSONObject(result);
            }
        }
        catch (Exception ex) {
            // Any failure, including a missing file or invalid JSON, is printed and yields null.
            ex.printStackTrace();
        }

        return data;
    }

    public static void saveData(Context context, String data) {
        try {
            // MODE_PRIVATE without append overwrites any earlier contents.
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            PrintWriter printWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(fos)));
            printWriter.write(data);
            printWriter.close();
        }
        catch (Exception ex) {
            // Write errors are only printed, so the caller gets no signal.
            ex.printStackTrace();
        }
    }

    public static boolean dataExists(Context context) {
        File file = context.getFileStreamPath(fileName);

        return file.exists();
    }
}
