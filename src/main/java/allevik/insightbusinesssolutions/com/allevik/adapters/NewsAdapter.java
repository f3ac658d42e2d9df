/*
 * Fills a news list with rows of a title in the AnmolUni font and a thumbnail from the
 * NewsContentManager image cache, keyed by newsId. A row whose news has a picture URL but no
 * loaded image starts an ImageLoader, which downloads and decodes the picture off the main thread,
 * then caches the bitmap, marks the news loaded, hands it back to the manager and asks the adapter
 * to redraw. The redraw finds the bitmap in the cache and, with imageLoaded set, starts no second
 * download.
 */
package allevik.insightbusinesssolutions.com.allevik.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import allevik.insightbusinesssolutions.com.allevik.R;
import allevik.insightbusinesssolutions.com.allevik.dataObjects.News;
import allevik.insightbusinesssolutions.com.allevik.dataObjects.NewsType;
import allevik.insightbusinesssolutions.com.allevik.utilities.NewsContentManager;

public class NewsAdapter extends ArrayAdapter<News> {
    private final Context context;
    private final ArrayList<News> newsArrayList;
    private NewsType newsType;
    /**
     * Loaded once per adapter, so rows don't read the font asset each time.
     */
    Typeface typeface;

    public NewsAdapter(Context context, ArrayList<News> values, NewsType newsType) {
        super(context, R.layout.news_list_row_layout, values);
        this.context = context;
        this.newsArrayList = values;
        this.newsType = newsType;
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AnmolUni.ttf");
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = view;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a row with no recycled view is inflated; a recycled one keeps its views but gets
        // every field set again below.
        if(rowView == null)
            rowView = inflater.inflate(R.layout.news_list_row_layout, parent, false);

        News news = newsArrayList.get(position);

        TextView textView = (TextView) rowView.findViewById(R.id.tvSmallNewsHeading);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.ivSmallNews);

        textView.setTypeface(typeface, Typeface.NORMAL);
        textView.setText(news.title);
        // The cache gives null for an item that has not loaded, which also clears a recycled row.
        imageView.setImageBitmap(NewsContentManager.getInstance().getNewsImageList().get(news.newsId));
        if(!news.imageLoaded && news.picture != null)
            new ImageLoader(news, imageView).execute();

        return rowView;
    }

    private class ImageLoader extends AsyncTask<Void, Integer, Bitmap> {
        private News news;
        private ImageView imageView;

        protected ImageLoader(News news, ImageView imageView) {
            this.news = news;
            this.imageView = imageView;
        }

        /**
         * Runs on a background thread; a malformed URL or any read failure yields null rather than
         * an exception.
         */
        protected Bitmap doInBackground(Void... params) {

            Bitmap bitmap = null;
            try {
                URL url = new URL(news.picture);
                bitmap = BitmapFactory.decodeStream((InputStream)url.getContent());

            } catch (MalformedURLException e) {
                bitmap = null;
            } catch (IOException e) {
                bitmap = null;
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap changes nothing, so imageLoaded stays false and the next getView for
            // this item tries the download again.
            if(bitmap != null) {
                NewsContentManager.getInstance().getNewsImageList().put(news.newsId, bitmap);
                news.imageLoaded = true;

                NewsContentManager.getInstance().replaceNews(news);

                this.imageView.setImageBitmap(bitmap);
                NewsAdapter.this.notifyDataSetChanged();
           }
        }

        /**
         * Writes the bitmap as JPEG at quality 75 into the app cache directory, then recycles it,
         * so it can't be drawn after this call. The file name is the text between the last '/' and
         * the last '?' of the picture URL, e.g. "/img/b.jpg?w=1" gives "b.jpg", and that name
         * replaces news.picture. A failed write is ignored.
         */
        private void saveImageInCache(Bitmap bitmapData) {
            if(bitmapData != null) {
                File cacheDirectory = context.getCacheDir();
                int lastIndexOfSlash = news.picture.lastIndexOf('/');
                int lastIndexOfQuestionMark = news.picture.lastIndexOf('?');
                String imageName = news.picture.substring(lastIndexOfSlash + 1, lastIndexOfQuestionMark);

                FileOutputStream outputStream = null;

                try {
                    File cacheFile = new File(cacheDirectory, imageName);
                    outputStream = new FileOutputStream(cacheFile);
                    BufferedOutputStream thumbnailBitmapStream = new BufferedOutputStream(outputStream);
                    bitmapData.compress(Bitmap.CompressFormat.JPEG, 75, thumbnailBitmapStream);
                    bitmapData.recycle();
                    thumbnailBitmapStream.close();
                    news.picture = imageName;

                    InputStream fileInputStream = new FileInputStream(cacheFile);
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    bitmapOptions.inJustDecodeBounds = false;
                    BitmapFactory.decodeStream(fileInputStream, null, bitmapOptions);
                }
                catch (IOException ex) {
                }
            }
        }
    }
}
