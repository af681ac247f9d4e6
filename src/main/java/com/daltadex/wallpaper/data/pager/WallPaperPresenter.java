/*
 * Fetches one category's wallpaper JSON over HTTP, parses it and feeds it to a WallpaperListView
 * in pages of 24. The constructor builds the URL from a category code and a base path kept in
 * preferences. load fetches the whole list, shows the first 24 items and resets page to 2.
 * loadMore then cuts further 24-item windows out of that cached list without going back to the
 * network. One static OkHttpClient with a disk cache serves all instances. A delayed timeout task
 * reports failure if no callback arrives within 10 seconds. setView must be called before loading,
 * because the success path calls the view without a null check.
 */
package com.daltadex.wallpaper.data.pager;

import com.daltadex.wallpaper.ColorApp;
import com.daltadex.wallpaper.data.model.WallpaperCategoryModel;
import com.daltadex.wallpaper.data.view.WallpaperListView;
import com.daltadex.wallpaper.other.MaxAgeInterceptor;
import com.daltadex.wallpaper.util.GsonUtils;
import com.daltadex.wallpaper.util.PrefsUtils;
import com.daltadex.wallpaper.util.ThreadHelper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WallPaperPresenter {

    /**
     * Stays null for any category code not matched in the constructor.
     */
    private String url;
    /**
     * Records the operation that ran last: 1 for load, 2 for loadMore. timeoutTask reports this
     * value, while notifyLoadFailed always reports 0.
     */
    private int mode;

    /**
     * The full list from the last successful load. loadMore slices its pages from here, so it must
     * be set before loadMore can return anything.
     */
    private WallpaperCategoryModel categoryModel;
    /**
     * The 1-based number of the page loadMore returns next. It starts at 2 because load already
     * shows page 1.
     */
    private int page = 2;
    private WallpaperListView view;
    private int categoryType;
    /**
     * Static, so every presenter shares one client and one cache. It is created lazily inside
     * load.
     */
    private static OkHttpClient client;

    // Reports a failure when no response has arrived in time
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (view != null) {
                view.onLoadFailed(mode);
            }
        }
    };

    public WallPaperPresenter() {
        // Category 1 is the recommend list.
        this(1);
    }

    public WallPaperPresenter(int category) {
        categoryType = category;
        // The base path comes from the preferences key listBase, with a built-in default, and each
        // category appends its own file name. For example, category 9 gives listBase +
        // "animal.json?alt=media".
        String listBase = PrefsUtils.getString(ColorApp.getInstance(), "listBase",
                "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/query%2F");

        if (category == 1) {
            url = listBase + "recommend.json?alt=media";
        } else if (category == 2) {
            url = listBase + "abstract.json?alt=media";
        } else if (category == 5) {
            url = listBase + "constellation.json?alt=media";
        } else if (category == 4) {
            url = listBase + "game.json?alt=media";
        }else if (category == 7) {
            url = listBase + "space.json?alt=media";
        }else if (category == 6) {
            url = listBase + "cartoon.json?alt=media";
        }else if (category == 9) {
            url = listBase + "animal.json?alt=media";
        }else if (category == 8) {
            url = listBase + "nature.json?alt=media";
        }else if (category == 3) {
            // Category 3 loads the same space.json file as category 7.
            url = listBase + "space.json?alt=media";
        }
    }

    public void loadInitial() {
        // Passes false, so a cached response may answer the first load.
        load(false);
    }

    public void setView(WallpaperListView view) {
        this.view = view;
    }

    /**
     * With networkOnly true, FORCE_NETWORK makes OkHttp skip its cache. With false, a stored
     * response may be reused, subject to whatever headers MaxAgeInterceptor sets.
     */
    public void load(boolean networkOnly) {
        mode = 1;
        Request.Builder builder;
        if (networkOnly) {
            builder = new Request.Builder().url(url).cacheControl(CacheControl.FORCE_NETWORK);
        } else {
            builder = new Request.Builder().url(url);
        }

        Request request = builder.build();
        // One client and cache object, built on the first call, serve every presenter over the
        // "okCaches" directory. The cache is 1024 * 1024 * 2 = 2,097,152 bytes.
        if (client == null) client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .cache(new Cache(new File(ColorApp.getInstance().getCacheDir(), "okCaches"), 1024 * 1024 * 2))
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new MaxAgeInterceptor())
                .build();

        // Scheduled before enqueue, so an answer that comes at once can still remove it. The
        // 10000 ms matches the client's 10-second timeouts.
        ThreadHelper.runOnMainDelayed(timeoutTask, 10000);
        Call call = client.newCall(request);
        // OkHttp runs these callbacks on a worker thread, so every view update is posted to the
        // main thread through ThreadHelper.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Cancels the pending timeout, so the view does not also get a failure report from
                // timeoutTask once the 10 seconds pass.
                ThreadHelper.removeCallbacks(timeoutTask);
                notifyLoadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    ThreadHelper.removeCallbacks(timeoutTask);
                    if (response.isSuccessful()) {
                        // string() reads the whole body into memory and closes it.
                        final String json = response.body().string();
                        categoryModel = GsonUtils.fromJson(json, WallpaperCategoryModel.class);
                        // A null result or a missing data array is reported as a failure, in the
                        // same way as an HTTP error.
                        if (categoryModel == null || categoryModel.getData() == null) {
                            notifyLoadFailed();
                        } else {
                            ThreadHelper.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    // The check is repeated because categoryModel can be replaced
                                    // by another load before this runnable runs on the main
                                    // thread.
                                    if (categoryModel != null && categoryModel.getData() != null) {
                                        // Resets paging so the next loadMore continues at item
                                        // index 24.
                                        page = 2;
                                        // Shows at most 24 items: with 10 items this is subList(0,
                                        // 10). subList returns a view backed by the parsed list,
                                        // not a copy.
                                        view.onRefreshed(categoryModel.getData().subList(0, Math.min(24, categoryModel.getData().size())));
                                    } else {
                                        view.onRefreshed(null);
                                    }
                                }
                            });
                        }
                    } else {
                        // Closes the unread body so the connection is released.
                        response.close();
                        notifyLoadFailed();
                    }
                } catch (Exception e) {
                    notifyLoadFailed();
                }
            }
        });
    }

    /**
     * Makes no network call: it waits 200 ms on the main thread, then slices the next page from
     * categoryModel.
     */
    public void loadMore() {
        mode = 2;
        ThreadHelper.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (categoryModel != null && categoryModel.getData() != null) {
                    int size = categoryModel.getData().size();
                    if (view == null) {
                        return;
                    }
                    // Worked example with 50 items. At page 2, 50 > 24, so items 24 to 47 are
                    // returned and page becomes 3. At page 3, 50 > 48, so items 48 to 49 are
                    // returned. At page 4, 50 > 72 fails, so null is sent.
                    if (size > (page - 1) * 24) {
                        view.onMoreLoaded(categoryModel.getData().subList((page - 1) * 24, Math.min(size, page * 24)));
                        page++;
                        return;
                    }
                }

                // Null tells the view there is nothing more, whether the list ran out or never
                // loaded.
                if (view != null) view.onMoreLoaded(null);
            }
        }, 200);
    }

    /**
     * Always reports mode 0, whichever operation failed.
     */
    private void notifyLoadFailed() {
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onLoadFailed(0);
                }
            }
        });
    }
}
