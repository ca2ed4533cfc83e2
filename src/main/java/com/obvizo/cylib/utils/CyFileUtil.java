/*
 * Reads a text file from the app's assets into one string. If any exception occurs while opening
 * or reading, the text gathered so far is returned, which is empty if the open failed. Errors
 * while closing are ignored as well.
 */
package com.obvizo.cylib.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CyFileUtil
{
    public static String readFromfile(String fileName, Context context)
    {
        StringBuilder sb = new StringBuilder();
        InputStream is = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try
        {
            is = context.getResources().getAssets().open(fileName, Context.MODE_PRIVATE);
            inputStreamReader = new InputStreamReader(is);
            reader = new BufferedReader(inputStreamReader);
            String receiveString = "";

            // readLine drops line terminators, so a file with the lines "a" and "b" comes back as
            // "ab".
            while ((receiveString = reader.readLine()) != null) {
                sb.append(receiveString);
            }
        }
        catch (Exception e)
        {
            e.getMessage();
        }
        finally
        {
            try
            {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }
            }
            catch (Exception e)
            {
                e.getMessage();
            }
        }
        return sb.toString();
    }
}
