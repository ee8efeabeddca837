// Stand-in for RxHttp's CookieStore (rxhttp.wrapper.cookie), not served on Maven Central: an OkHttp
// CookieJar that keeps the cookies of each host in a file of that name under dir.
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class CookieStore implements CookieJar {

    private final File dir;
    private final Map<String, List<Cookie>> cache = new HashMap<>();

    public CookieStore(File dir) {
        this.dir = dir;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> kept = load(url);
        for (Cookie cookie : cookies) {
            // A new cookie replaces the one with the same name, domain and path.
            for (int i = kept.size() - 1; i >= 0; i--) {
                Cookie old = kept.get(i);
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    kept.remove(i);
                }
            }
            kept.add(cookie);
        }
        dropExpired(kept);
        dir.mkdirs();
        try (BufferedSink sink = Okio.buffer(Okio.sink(new File(dir, url.host())))) {
            for (Cookie cookie : kept) {
                sink.writeUtf8(cookie.toString()).writeUtf8("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> kept = load(url);
        dropExpired(kept);
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : kept) {
            if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    /** The host's cookies, read from its file on first use. */
    private List<Cookie> load(HttpUrl url) {
        List<Cookie> kept = cache.get(url.host());
        if (kept != null) {
            return kept;
        }
        kept = new ArrayList<>();
        File file = new File(dir, url.host());
        if (file.isFile()) {
            try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                String line;
                while ((line = source.readUtf8Line()) != null) {
                    Cookie cookie = Cookie.parse(url, line);
                    if (cookie != null) {
                        kept.add(cookie);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        cache.put(url.host(), kept);
        return kept;
    }

    private static void dropExpired(List<Cookie> cookies) {
        long now = System.currentTimeMillis();
        for (int i = cookies.size() - 1; i >= 0; i--) {
            if (cookies.get(i).expiresAt() < now) {
                cookies.remove(i);
            }
        }
    }
}
