/*
 * Fetches one category's news listing over the network on an AsyncTask background thread and
 * parses the JSON reply into News objects. It then hands the list, with the requested type, to a
 * NewsLoadedEvent on the main thread. execute(type) drives doInBackground, which records the type
 * and calls loadNews. loadNews builds the URL, reads and unescapes the body, and passes the parsed
 * object to extractNews, which uses getNewsType to set each item's own category. Errors while
 * fetching or parsing are caught, so they yield an empty or shorter list instead of an exception.
 */
package allevik.insightbusinesssolutions.com.allevik.utilities;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import allevik.insightbusinesssolutions.com.allevik.dataObjects.News;
import allevik.insightbusinesssolutions.com.allevik.dataObjects.NewsType;
import allevik.insightbusinesssolutions.com.allevik.interfaces.NewsLoadedEvent;

public class WebNewsLoader extends AsyncTask<NewsType, Integer, ArrayList<News>> {
    /**
     * Receives the result in onPostExecute; when it is null, extractNews parses nothing and the
     * list stays empty.
     */
    private NewsLoadedEvent newsLoadedEvent;
    private Context context;
    /**
     * Set from the execute argument in doInBackground and read in onPostExecute, so the callback
     * reports the requested type rather than any item's parsed type.
     */
    private NewsType newsType;

    public WebNewsLoader(NewsLoadedEvent newsLoadedEvent) {
        this(newsLoadedEvent, null);
    }

    public WebNewsLoader(NewsLoadedEvent newsLoadedEvent, Context context) {
        this.newsLoadedEvent = newsLoadedEvent;
        this.context = context;
    }

    @Override
    protected ArrayList<News> doInBackground(NewsType... params) {
        // Only the first argument is used; execute must be given at least one type, or this
        // indexing fails.
        newsType = params[0];
        return loadNews();
    }

    @Override
    protected void onPostExecute(ArrayList<News> newsList) {
        // Runs on the main thread after doInBackground; the list is never null here, but it is
        // empty when the request or parsing failed.
        if (newsLoadedEvent != null) {
            newsLoadedEvent.newsLoaded(newsList, newsType);
        }
    }

    private ArrayList<News> loadNews() {
        ArrayList<News> newsList = new ArrayList<>();
        // The base comes from the news.listing.url system property, with a built-in default, and
        // the type's ordinal is appended, so a type with ordinal 3 requests the base followed by
        // "3"; reordering NewsType changes which listing each type fetches.
        String url = System.getProperty("news.listing.url", "https://news.example/mobile-news-listing/") + newsType.ordinal();
        InputStreamReader inputStreamReader = null;
        try {
            URL urlObj = new URL(url);
            URLConnection urlConnection = urlObj.openConnection();
            inputStreamReader = new InputStreamReader(urlConnection.getInputStream());
            BufferedReader bfr = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();

            String line;
            // readLine drops line terminators, so the lines are joined with no separator.
            while ((line = bfr.readLine()) != null) {
                stringBuilder.append(line);
            }

            // Java-style escape sequences in the whole body are unescaped before the text reaches
            // the JSON parser; newsList is replaced only if parsing gets this far without an
            // exception.
            newsList = extractNews(new JSONObject(StringEscapeUtils.unescapeJava(stringBuilder.toString())));

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception is also caught, so the caller gets the empty list created above
            // instead of an error.
            e.printStackTrace();
        } finally {
            try {
                // Closing the InputStreamReader also closes the connection's input stream that the
                // BufferedReader wraps.
                if (inputStreamReader != null) inputStreamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return newsList;
    }

    private ArrayList<News> extractNews(JSONObject result) {
        ArrayList<News> newsArrayList = new ArrayList<>();

        try {
            // A reply without a nodes array throws here and yields an empty list.
            JSONArray jsonArray = result.getJSONArray("nodes");

            if (newsLoadedEvent != null && jsonArray.length() > 0) {
                News news;
                JSONObject jsonObject;
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        jsonObject = jsonArray.getJSONObject(i).getJSONObject("node");
                        news = new News();
                        // position is the index in the JSON array and counts items skipped below,
                        // so if item 1 lacks nid, the kept items get positions 0 and 2.
                        news.position = i;
                        // nid, body, title and field_type are required; if any is missing, the
                        // JSONException is swallowed at the end of the loop body and that item is
                        // dropped.
                        news.newsId = jsonObject.getLong("nid");
                        news.body = jsonObject.getString("body").trim();
                        news.title = jsonObject.getString("title").trim();
                        news.type = getNewsType(jsonObject.getString("field_type"));

                        // The picture is optional: a value that is not an object makes
                        // getJSONObject throw, which is caught here, so the item is kept without a
                        // picture.
                        if (jsonObject.has("field_news_picture") && jsonObject.getString("field_news_picture") != null
                                && jsonObject.getString("field_news_picture").length() > 0) {
                            try {
                                JSONObject imageObject = jsonObject.getJSONObject("field_news_picture");

                                if (imageObject.has("src"))
                                    news.picture = imageObject.getString("src");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        newsArrayList.add(news);
                    } catch (JSONException e) {
                    }
                }
            }
        } catch (JSONException e) {
        }

        return newsArrayList;
    }

    /**
     * Matches exact, case-sensitive labels, and the label "Breaking News" maps to Breaking. The
     * default clause is listed first but applies only when no case matches, so an unknown label
     * such as "local" maps to None.
     */
    private NewsType getNewsType(String type) {
        NewsType newsType;
        switch (type) {
            default:
                newsType = NewsType.None;
                break;
            case "Local":
                newsType = NewsType.Local;
                break;
            case "Entertainment":
                newsType = NewsType.Entertainment;
                break;
            case "Sports":
                newsType = NewsType.Sports;
                break;
            case "Health":
                newsType = NewsType.Health;
                break;
            case "Breaking News":
                newsType = NewsType.Breaking;
                break;
            case "Religious":
                newsType = NewsType.Religious;
                break;
            case "Editorial":
                newsType = NewsType.Editorial;
                break;
            case "General":
                newsType = NewsType.General;
                break;
            case "Literature":
                newsType = NewsType.Literature;
                break;
            case "Video":
                newsType = NewsType.Video;
                break;
        }

        return newsType;
    }
}
