/*
 * Callback that receives a freshly loaded list of news together with the category it was requested
 * for.
 */
package allevik.insightbusinesssolutions.com.allevik.interfaces;

import java.util.ArrayList;

import allevik.insightbusinesssolutions.com.allevik.dataObjects.News;
import allevik.insightbusinesssolutions.com.allevik.dataObjects.NewsType;

public interface NewsLoadedEvent {
    void newsLoaded(ArrayList<News> newsArray, NewsType type);
}
