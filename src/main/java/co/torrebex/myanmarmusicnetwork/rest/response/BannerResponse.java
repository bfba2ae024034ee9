/*
 * Holds the Banner list parsed from the banners reply, one per banner.
 */
package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Banner;

import java.util.List;

public class BannerResponse {
    public List<Banner> banners;
}
