/*
 * Only a non-null cacheKey lets CommConfig's cache handler store or find a reply.
 */
package ctrip.business.cache;

public class CacheConfig {
    public String cacheKey;
}
