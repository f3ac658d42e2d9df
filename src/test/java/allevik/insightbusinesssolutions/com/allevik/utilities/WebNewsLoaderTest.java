/*
 * Runs WebNewsLoader against a listing written to a temporary file, by pointing the URL setting at
 * a file URL, and checks which nodes it keeps. A node lacking nid, title, body or field_type is
 * dropped, and a picture counts only when given as an object with src. The setting is restored
 * afterwards, so later tests keep the server address.
 */
package allevik.insightbusinesssolutions.com.allevik.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import allevik.insightbusinesssolutions.com.allevik.TestSupport;
import allevik.insightbusinesssolutions.com.allevik.dataObjects.News;
import allevik.insightbusinesssolutions.com.allevik.dataObjects.NewsType;

@RunWith(RobolectricTestRunner.class)
public class WebNewsLoaderTest {

    @Test
    public void skipsIncompleteItemsAndKeepsOnlyPicturesGivenAsObjectsWithSrc() throws Exception {
        File dir = Files.createTempDirectory("listing").toFile();
        String node = "{\"node\":{%s,\"field_type\":\"General\"}}";
        String nodes = String.join(",",
                String.format(node, "\"nid\":1,\"title\":\"A\",\"body\":\"a\",\"field_news_picture\":{\"src\":\"http://pictures/a.png\"}"),
                String.format(node, "\"nid\":2,\"title\":\"B\",\"body\":\"b\",\"field_news_picture\":{\"alt\":\"b\"}"),
                String.format(node, "\"nid\":3,\"title\":\"C\",\"body\":\"c\",\"field_news_picture\":\"c.png\""),
                String.format(node, "\"title\":\"no nid\",\"body\":\"d\""),
                String.format(node, "\"nid\":5,\"body\":\"no title\""),
                String.format(node, "\"nid\":6,\"title\":\"no body\""),
                "{\"node\":{\"nid\":7,\"title\":\"no type\",\"body\":\"g\"}}");
        // The loader appends the type's ordinal to the base URL, so the file for General is named
        // "listing" followed by that ordinal.
        Files.write(new File(dir, "listing" + NewsType.General.ordinal()).toPath(),
                ("{\"nodes\":[" + nodes + "]}").getBytes(StandardCharsets.UTF_8));

        String serverUrl = System.getProperty(TestSupport.URL_SETTING);
        System.setProperty(TestSupport.URL_SETTING, dir.toURI() + "listing");
        AtomicReference<ArrayList<News>> loaded = new AtomicReference<>();
        try {
            new WebNewsLoader((newsArray, type) -> loaded.set(newsArray)).execute(NewsType.General);
            // The loader posts its result to the main looper, which waitUntil pumps.
            TestSupport.waitUntil(() -> loaded.get() != null);
        } finally {
            // Puts the property back, or clears it if it was never set, so a later freshStart
            // still starts a server.
            if (serverUrl == null) System.clearProperty(TestSupport.URL_SETTING);
            else System.setProperty(TestSupport.URL_SETTING, serverUrl);
        }

        ArrayList<News> news = loaded.get();
        // Of the seven nodes, the four lacking nid, title, body or field_type are skipped; A, B
        // and C remain, in input order.
        assertEquals(3, news.size());
        assertEquals("A", news.get(0).title);
        assertEquals(NewsType.General, news.get(0).type);
        assertEquals("http://pictures/a.png", news.get(0).picture);
        assertEquals(2, news.get(1).newsId);
        // B's picture has no src and C's is a plain string, so both items are kept, but with a
        // null picture.
        assertNull(news.get(1).picture);
        assertEquals(3, news.get(2).newsId);
        assertNull(news.get(2).picture);
    }
}
