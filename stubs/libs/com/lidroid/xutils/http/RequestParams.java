/*
 * Stand-in for xUtils 2's RequestParams: form fields, and files that make the body multipart.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	/**
	 * A fixed boundary for every body, unlike xUtils, which makes a random one for each.
	 */
	private static final String BOUNDARY = "----xutilsStandInBoundary7d93a1";

	private final List<String[]> fields = new ArrayList<String[]>();
	private final List<Object[]> files = new ArrayList<Object[]>();

	public void addBodyParameter(String name, String value) {
		fields.add(new String[] { name, value == null ? "" : value });
	}

	public void addBodyParameter(String name, File file) {
		files.add(new Object[] { name, file });
	}

	public boolean isMultipart() {
		return !files.isEmpty();
	}

	public String contentType() {
		return isMultipart() ? "multipart/form-data; boundary=" + BOUNDARY
				: "application/x-www-form-urlencoded; charset=UTF-8";
	}

	public String formBody() {
		StringBuilder sb = new StringBuilder();
		for (String[] field : fields) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(field[0], StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(field[1], StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	public void writeTo(OutputStream out) throws IOException {
		if (!isMultipart()) {
			out.write(formBody().getBytes(StandardCharsets.UTF_8));
			return;
		}
		for (String[] field : fields) {
			part(out, "Content-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n");
			out.write(field[1].getBytes(StandardCharsets.UTF_8));
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		for (Object[] entry : files) {
			File file = (File) entry[1];
			part(out, "Content-Disposition: form-data; name=\"" + entry[0] + "\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			// A missing file sends an empty part here; xUtils throws when it opens the file.
			if (file.isFile()) {
				out.write(Files.readAllBytes(file.toPath()));
			}
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
	}

	private void part(OutputStream out, String head) throws IOException {
		out.write(("--" + BOUNDARY + "\r\n" + head).getBytes(StandardCharsets.UTF_8));
	}
}
