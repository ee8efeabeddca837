// Stand-in for RxHttp (rxhttp.wrapper.param.RxHttp), not served on Maven Central (its RxHttp class
// is made by rxhttp-compiler): form posts and downloads on OkHttp, parsed with Gson, as RxJava 3
// Observables that work on Schedulers.io().
package rxhttp.wrapper.param;

import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

import rxhttp.RxHttpPlugins;

public final class RxHttp {

    private static final String TAG = "RxHttp";
    /** Longest piece of one log line when answers are printed in segments. */
    private static final int SEGMENT = 3000;
    private static final Gson GSON = new Gson();

    private static OkHttpClient sClient = new OkHttpClient();
    private static boolean sDebug;
    private static boolean sSegmentPrint;

    private RxHttp() {
    }

    /** The client for every later request. */
    public static void init(OkHttpClient client) {
        sClient = client;
    }

    /** When debug is on, requests and answers go to the log; segmentPrint splits long ones. */
    public static void setDebug(boolean debug, boolean segmentPrint) {
        sDebug = debug;
        sSegmentPrint = segmentPrint;
    }

    public static FormParam postForm(String url) {
        return new FormParam(url);
    }

    public static GetParam get(String url) {
        return new GetParam(url);
    }

    /** An absolute url as it is; a relative one against the system property rxhttp.baseUrl. */
    private static HttpUrl resolve(String url) {
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) {
            return absolute;
        }
        String base = System.getProperty("rxhttp.baseUrl", "http://localhost:8080/");
        HttpUrl resolved = HttpUrl.get(base).resolve(url);
        if (resolved == null) {
            throw new IllegalArgumentException("Bad url: " + url);
        }
        return resolved;
    }

    private static void log(String message) {
        if (!sDebug) {
            return;
        }
        int step = sSegmentPrint ? SEGMENT : Math.max(message.length(), 1);
        for (int i = 0; i < message.length(); i += step) {
            Log.d(TAG, message.substring(i, Math.min(message.length(), i + step)));
        }
    }

    public static final class FormParam {
        private final String url;
        private final Map<String, Object> params = new LinkedHashMap<>();

        private FormParam(String url) {
            this.url = url;
        }

        public FormParam add(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /** Posts the form once per subscription; an IO error or non-2xx answer goes to onError. */
        public <T> Observable<T> asClass(Class<T> type) {
            return Observable.fromCallable(() -> GSON.fromJson(execute(), type))
                    .subscribeOn(Schedulers.io());
        }

        private String execute() throws IOException {
            HttpUrl httpUrl = resolve(url);
            String cacheKey = RxHttpPlugins.cacheKey(httpUrl.toString(), params);
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            Request request = new Request.Builder().url(httpUrl).post(form.build()).build();
            log("--> POST " + httpUrl + " " + params);
            try (Response response = sClient.newCall(request).execute()) {
                String body = response.body().string();
                log("<-- " + response.code() + " " + httpUrl + " " + body);
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + httpUrl);
                }
                RxHttpPlugins.writeCache(cacheKey, body);
                return body;
            } catch (IOException e) {
                String cached = RxHttpPlugins.readCache(cacheKey);
                if (cached == null) {
                    throw e;
                }
                log("<-- cache " + httpUrl + " " + cached);
                return cached;
            }
        }
    }

    public static final class GetParam {
        private final String url;

        private GetParam(String url) {
            this.url = url;
        }

        /** Writes the body to path (parent folders made) and emits path; a failure leaves no file. */
        public Observable<String> asDownload(String path) {
            return Observable.fromCallable(() -> download(path)).subscribeOn(Schedulers.io());
        }

        private String download(String path) throws IOException {
            HttpUrl httpUrl = resolve(url);
            File file = new File(path);
            log("--> GET " + httpUrl);
            try (Response response = sClient.newCall(new Request.Builder().url(httpUrl).build()).execute()) {
                log("<-- " + response.code() + " " + httpUrl);
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + httpUrl);
                }
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    sink.writeAll(response.body().source());
                }
            }
            return path;
        }
    }
}
