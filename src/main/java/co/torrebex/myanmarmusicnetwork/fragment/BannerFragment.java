/*
 * Shows one banner's image and name, and opens another screen when the image is tapped. initViews
 * finds the views; initFragment then takes the Banner model, loads its image resized to 300 by 300
 * and sets the click handler. The banner's type, compared ignoring case, picks the target: "album"
 * opens the album detail, "collection" opens the album list in collection mode, and "playlists"
 * opens the album detail as a playlist. Any other type makes the tap do nothing.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.activity.AlbumDetailActivity;
import co.torrebex.myanmarmusicnetwork.activity.AlbumListActivity;
import co.torrebex.myanmarmusicnetwork.model.AlbumCollection;
import co.torrebex.myanmarmusicnetwork.model.Banner;
import co.torrebex.myanmarmusicnetwork.util.FrescoImageResizeHelper;

import com.facebook.imagepipeline.common.ResizeOptions;

public class BannerFragment extends BaseFragment {

    ImageView bannerImage;
    private TextView title;
    private Banner banner;

    @Override
    void initViews() {
        bannerImage = (ImageView) getView(R.id.bannerImage);
        title = (TextView) getView(R.id.title);
    }

    @Override
    void initFragment() {

        banner = (Banner) getModel();

        // With no model or no image view, the fragment stays blank and the image gets no click
        // handler.
        if(banner == null){
            return;
        }

        if(bannerImage == null){
            return;
        }

        FrescoImageResizeHelper frescoImageResizeHelper = new FrescoImageResizeHelper();
        frescoImageResizeHelper.resize(bannerImage, banner.getImage(), new ResizeOptions(300, 300));

        title.setText(banner.name+"");

        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.i("BANNER_ID", "type_id - "+banner.type_id);

                if (banner.type.equalsIgnoreCase("album")) {

                    Intent intent = new Intent(context, AlbumDetailActivity.class);
                    // The album screen receives the id as a string, while the collection and
                    // playlist branches put type_id with its own type. Each receiving screen must
                    // read the extra with the matching type.
                    intent.putExtra("albumId", banner.type_id + "");

                    startActivity(intent);

                } else if (banner.type.equalsIgnoreCase("collection")) {

                    Intent intent = new Intent(view.getContext(), AlbumListActivity.class);
                    // Only the banner's name is known here, so it fills both name fields of the
                    // AlbumCollection sent as the list header.
                    AlbumCollection list = new AlbumCollection();
                    list.name_mm = banner.name;
                    list.name_eng = banner.name;
                    intent.putExtra(AlbumCollection.class.getName(), list);
                    intent.putExtra("VIEW_TYPE", "COLLECTION");
                    intent.putExtra("collectionId", banner.type_id);
                    view.getContext().startActivity(intent);

                } else if (banner.type.equalsIgnoreCase("playlists")) {
                    Intent intent = new Intent(view.getContext(), AlbumDetailActivity.class);
                    intent.putExtra("isPlaylist", true);
                    intent.putExtra("playlistId", banner.type_id);
                    intent.putExtra("name_mm", banner.name);
                    intent.putExtra("name_eng", banner.name);
                    intent.putExtra("image", banner.image);
                    // A banner carries no view count, so the playlist screen receives an empty
                    // one.
                    intent.putExtra("view_count", "");
                    view.getContext().startActivity(intent);
                }

            }
        });
    }

    @Override
    int getLayout() {
        return R.layout.fragment_banner;
    }
}
