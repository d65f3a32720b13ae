/*
 * Reads asset files as UTF-8 text and turns word-list text into lists: getStringListFromAssets
 * yields lines ended by newlines, getStr turns those breaks into commas, and getList splits on the
 * commas.
 */
package com.garreza.pchart.artifact.util;

import com.garreza.pchart.artifact.App;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Text read from assets: article pages, and the word lists (comma separated, lines may end in a
 * comma).
 */
public class Util {

    /**
     * The whole asset as UTF-8 text, or null when it can't be read.
     */
    public static String getStringFromAssets(String fileName) {
        try (InputStream in = App.getContext().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4 KB chunks until the end of the stream, so the whole asset is held in
            // memory.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The asset's lines, each ended by a line break; empty when it can't be read.
     */
    public static String getStringListFromAssets(String fileName) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                App.getContext().getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops \r\n or \n, so every line, including the last, ends in exactly
                // one \n.
                builder.append(line).append("\n");
            }
        } catch (IOException e) {
            // A failure partway through leaves the lines read so far in the result.
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Line breaks become separators, so a line that ends in a comma leaves ",," behind.
     */
    public static String getStr(String s) {
        // Example: "a,b,\nc\n" becomes "a,b,,c,".
        return s.replace("\n", ",");
    }

    public static List<String> getList(String s) {
        // String.split drops trailing empty strings but keeps inner ones, so "a,b,,c," gives [a,
        // b, , c], and an empty string gives one empty entry. Copying into an ArrayList makes the
        // list resizable.
        return new ArrayList<>(Arrays.asList(s.split(",")));
    }
}
