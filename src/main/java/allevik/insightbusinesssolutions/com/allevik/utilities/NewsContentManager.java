/*
 * Keeps one shared in-memory cache of news lists per NewsType, filled by starting a WebNewsLoader
 * and receiving its result through newsLoaded. loadNews returns at once, and the list arrives
 * later when the loader calls back. The cache then forwards that same list to the single listener
 * set with setNewsLoadedEvent. Lookups read the cache and return an empty list or null until that
 * type has loaded.
 */
package allevik.insightbusinesssolutions.com.allevik.utilities;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

import allevik.insightbusinesssolutions.com.allevik.dataObjects.News;
import allevik.insightbusinesssolutions.com.allevik.dataObjects.NewsType;
import allevik.insightbusinesssolutions.com.allevik.interfaces.NewsLoadedEvent;

public class NewsContentManager implements NewsLoadedEvent {
    private static NewsContentManager ourInstance = new NewsContentManager();
    /**
     * Static, so the cache lives with the class; each entry is the list object last delivered for
     * that type.
     */
    private static HashMap<NewsType, ArrayList<News>> newsList = new HashMap<>();
    /**
     * Returned directly by getNewsImageList; nothing in this class adds to it.
     */
    private static HashMap<Long, Bitmap> newsImageList = new HashMap<>();
    private NewsLoadedEvent newsLoadedEvent;

    public static NewsContentManager getInstance() {
        return ourInstance;
    }

    public void setNewsLoadedEvent(NewsLoadedEvent newsLoadedEvent) {
        this.newsLoadedEvent = newsLoadedEvent;
    }

    private NewsContentManager() {
    }

    public HashMap<Long, Bitmap> getNewsImageList() {
        return newsImageList;
    }

    public void loadNews(NewsType type) {
        // A new task is made per call because an AsyncTask instance can be executed only once;
        // repeated calls for one type run separate requests, and the last one to finish replaces
        // the cached list.
        WebNewsLoader webNewsLoader = new WebNewsLoader(this);
        webNewsLoader.execute(type);
    }

    public ArrayList<News> getNewsList(NewsType type) {
        if (newsList.containsKey(type)) {
            return newsList.get(type);
        }
        // This fallback list is not stored, so items added to it are lost; a stored list is
        // returned itself, and changes to it change the cache.
        return new ArrayList<News>();
    }

    /**
     * Returns null when no item has the id, also for a type that has not loaded yet.
     */
    public News getNews(NewsType type, long id) {
        News news = null;
        for (News _news : getNewsList(type)) {
            if (_news.newsId == id) {
                news = _news;
                break;
            }
        }
        return news;
    }

    /**
     * Matches with News.equals inside the list for news.type; does nothing if the item or that
     * list is absent.
     */
    public void replaceNews(News news) {
        // The list is chosen by news.type, which the loader sets from each item's field_type, not
        // by the type the list was stored under.
        int index = getNewsList(news.type).indexOf(news);

        if (index >= 0) {
            // Reached only when index is at least zero, which means the list came from the map, so
            // get returns it rather than null.
            newsList.get(news.type).set(index, news);
        }
    }

    @Override
    public void newsLoaded(ArrayList<News> newsArray, NewsType newsType) {
        // Replaces any earlier list for this type, and is done before notifying, so a listener
        // that calls getNewsList sees the new data.
        newsList.put(newsType, newsArray);

        if (newsLoadedEvent != null) {
            newsLoadedEvent.newsLoaded(newsArray, newsType);
        }
    }
}
