// Stand-in for RxHttp's RxHttpPlugins (rxhttp), not served on Maven Central: the answer cache that
// the stand-in RxHttp reads and writes, one file per request key.
package rxhttp;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

import rxhttp.wrapper.cahce.CacheMode;

public final class RxHttpPlugins {

    private static File sCacheDir;
    private static long sCacheMaxSize;
    private static CacheMode sCacheMode = CacheMode.ONLY_NETWORK;
    private static Set<String> sExcludeKeys = new HashSet<>();

    private RxHttpPlugins() {
    }

    public static void setCache(File dir, long maxSize, CacheMode mode) {
        sCacheDir = dir;
        sCacheMaxSize = maxSize;
        sCacheMode = mode;
    }

    /** Parameters left out of the cache key, such as a time stamp. */
    public static void setExcludeCacheKeys(String... keys) {
        sExcludeKeys = new HashSet<>(Arrays.asList(keys));
    }

    /** The md5 of url and sorted params less the excluded ones; null when nothing is cached. */
    public static String cacheKey(String url, Map<String, ?> params) {
        if (sCacheMode != CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE || sCacheDir == null) {
            return null;
        }
        Map<String, Object> kept = new TreeMap<>(params);
        kept.keySet().removeAll(sExcludeKeys);
        return ByteString.encodeUtf8(url + kept).md5().hex();
    }

    /** The kept answer for key, or null. */
    public static String readCache(String key) {
        File file = key == null ? null : new File(sCacheDir, key);
        if (file == null || !file.isFile()) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return source.readUtf8();
        } catch (IOException e) {
            return null;
        }
    }

    /** Keeps body under key, then drops the oldest answers while the folder is over its size. */
    public static void writeCache(String key, String body) {
        if (key == null) {
            return;
        }
        sCacheDir.mkdirs();
        try (BufferedSink sink = Okio.buffer(Okio.sink(new File(sCacheDir, key)))) {
            sink.writeUtf8(body);
        } catch (IOException e) {
            Log.w("RxHttp", "cache write failed", e);
            return;
        }
        File[] files = sCacheDir.listFiles();
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; total > sCacheMaxSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
