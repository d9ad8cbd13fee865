/*
 * Checks that UrlFetcher reads file: addresses, returning the file's text as a String and
 * reporting a missing file as an HttpResponseException with status 404.
 */
package com.ixraren.base.util.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlFetcherTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	/** A file address reads the file; a missing file fails with 404 rather than crashing. */
	@Test
	public void fileUrlsReadTheFileOr404() throws Exception {
		// The temporary folder rule deletes this file and its folder after the test.
		File file = mFolder.newFile("menu.json");
		FileWriter writer = new FileWriter(file);
		writer.write("{\"items\":[]}");
		writer.close();

		assertEquals("{\"items\":[]}", new UrlFetcher().get("file://" + file.getAbsolutePath(), String.class));
		try {
			// The same path with .gone appended, which the folder does not hold.
			new UrlFetcher().get("file://" + file.getAbsolutePath() + ".gone", String.class);
			fail("a missing file gave a result");
		} catch (HttpResponseException e) {
			assertEquals(404, e.getStatusCode());
		}
	}
}
