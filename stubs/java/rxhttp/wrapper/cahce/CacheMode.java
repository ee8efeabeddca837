// Stand-in for RxHttp's CacheMode (rxhttp.wrapper.cahce, the library's own spelling), not served on
// Maven Central: the cache rules that the stand-in RxHttp follows.
package rxhttp.wrapper.cahce;

public enum CacheMode {
    /** No cache: every answer comes from the network. */
    ONLY_NETWORK,
    /** Keeps each successful answer, and delivers the kept one when the request fails. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
