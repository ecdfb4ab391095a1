/*
 * Reads a UTF-8 raw resource line by line and splits each non-empty line on commas into a String
 * array. Quoting is not handled.
 */
package jp.fenvilix.lib;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a UTF-8 raw resource as comma separated rows, one String[] a non-empty line.
 */
public final class CSVReader {

	private CSVReader() {
	}

	public static List<String[]> read(Context context, int rawId) throws IOException {
		final List<String[]> list = new ArrayList<String[]>();
		final BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(rawId), StandardCharsets.UTF_8));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Empty lines are dropped, so blank lines, including a trailing one, do not
				// produce rows.
				if (line.length() > 0) {
					// The limit of -1 keeps trailing empty fields. For example, "a,b," gives three
					// fields, the last one empty.
					list.add(line.split(",", -1));
				}
			}
		} finally {
			// The reader is closed in finally, so it is released even when a read throws, and the
			// exception still reaches the caller.
			reader.close();
		}
		return list;
	}
}
