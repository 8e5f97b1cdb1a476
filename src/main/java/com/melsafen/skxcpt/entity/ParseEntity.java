/*
 * Gson helpers turn a JSON string into one object or a list of objects, and two static helpers
 * read an asset file into one string and write a string into the app's private file storage. The
 * methods share no state, and each parsing call builds its own Gson.
 */
package com.melsafen.skxcpt.entity;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

/**
 * 自定义解析类
 * 
 */
public class ParseEntity<T> {
	/**
	 * 解析单个对象
	 */
	public T parseOne(String str, Class<T> pClass) {
		Gson gson = new Gson();
		// A null str throws NullPointerException here, before Gson is reached. A str that is not
		// JSON (an error page) gives null, as an empty one does, so callers report 解析错误.
		try {
			return gson.fromJson(str.toString(), pClass);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	/**
	 * 解析对象集
	 */
	public <T> List<T> parse(String str, Class<T[]> pClass) {
		Gson gson = new Gson();
		// Unlike parseOne, a JsonSyntaxException reaches the caller here; a null or empty str
		// makes fromJson return null, and Arrays.asList then throws NullPointerException. The
		// returned list is fixed-size.
		return Arrays.asList(gson.fromJson(str, pClass));
	}

	public static String getJsonStringFromAssets(Context context,
			String fileName) {
		String Result = null;
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(in));
			StringBuffer stringBuffer = new StringBuffer();
			String str = null;
			// readLine drops line endings and nothing is appended between lines, so a file holding
			// "a" and "b" on two lines comes back as "ab".
			while ((str = bufferedReader.readLine()) != null) {
				stringBuffer.append(str);
			}
			Result = stringBuffer.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Stays null if the asset cannot be opened or read.
		return Result;
	}

	public static void WriteToDataData(Context context, String fileName,
			String responseData) throws IOException {
		// MODE_PRIVATE replaces any existing file of that name instead of appending to it.
		FileOutputStream out = context.openFileOutput(fileName,
				Context.MODE_PRIVATE);
		try {
			out.write(responseData.getBytes());
		} finally {
			out.close();
		}
	}
}
