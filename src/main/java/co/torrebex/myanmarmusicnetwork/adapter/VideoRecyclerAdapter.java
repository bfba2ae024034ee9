/*
 * Binds a list of videos either as a grid or as a short horizontal strip, depending on the flag
 * given at construction. The flag picks the row layout and the item count, and the horizontal
 * strip shows at most two videos. Tapping a video opens VideoActivity with that video and a copy
 * of the list without it. When search is set, the tap also saves the video's name through
 * JsonConverter. A bottom-reach callback on the last bound row and addVideos together let callers
 * append more pages.
 */
package co.torrebex.myanmarmusicnetwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.activity.VideoActivity;
import co.torrebex.myanmarmusicnetwork.listener.BottomReachListener;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.model.Video;
import co.torrebex.myanmarmusicnetwork.rest.response.VideoResponse;
import co.torrebex.myanmarmusicnetwork.util.FrescoImageResizeHelper;
import co.torrebex.myanmarmusicnetwork.util.JsonConverter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.ArrayList;
import java.util.List;

public class VideoRecyclerAdapter extends RecyclerView.Adapter<VideoRecyclerAdapter.ViewHolder> {

    @SuppressWarnings("UnusedDeclaration")
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final SimpleDraweeView draweeView;
        public final TextView name;
        public final TextView desc;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            draweeView = (SimpleDraweeView) view.findViewById(R.id.thumbnail);
            name = (TextView) view.findViewById(R.id.name);
            desc = (TextView) view.findViewById(R.id.desc);

        }
    }


    BottomReachListener bottomReachListener;
    OnObjectSelectListener onOnObjectSelectListener;
    private Context context;
    private List<Video> videoList;
    /**
     * Fixed at construction, it decides both the row layout and the item count.
     */
    private boolean isGrid = false;

    public void setBottomReachListener(BottomReachListener bottomReachListener) {
        this.bottomReachListener = bottomReachListener;
    }

    public VideoRecyclerAdapter(Context context, List<Video> videos, boolean isGrid) {
        this.context = context;
        this.videoList = videos;
        this.isGrid = isGrid;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Grid mode uses the grid row layout, and every other case uses the horizontal row layout.
        if (isGrid) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_video_grid, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_video_horizontal, parent, false);
        }
        return new ViewHolder(view);
    }

    /**
     * Set from outside. When true, each tap also stores the tapped video's name.
     */
    public boolean search;
    public void setOnOnObjectSelectListener(OnObjectSelectListener onOnObjectSelectListener) {
        this.onOnObjectSelectListener = onOnObjectSelectListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Video video = videoList.get(position);

        // makeThumb runs before imageUrl is read for the 200 by 200 thumbnail.
        video.makeThumb();

        new FrescoImageResizeHelper().resize(holder.draweeView, video.imageUrl, new ResizeOptions(200, 200));

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoResponse videoResponse=new VideoResponse();
                // copy so the adapter's own list is left intact
                videoResponse.videos=new ArrayList<>(videoList);
                // Removes the tapped entry from the copy using the position from bind time. For
                // example, with 5 videos, tapping position 2 sends the other 4.
                videoResponse.videos.remove(position);
                Intent intent=new Intent(v.getContext(), VideoActivity.class);
                intent.putExtra(Video.class.getName(),video);
                intent.putExtra(VideoResponse.class.getName(),videoResponse);
                v.getContext().startActivity(intent);

                if(search){
                    JsonConverter.save(context,video.name_mm);
                }

            }
        });
        holder.name.setText(video.name_mm);
        holder.desc.setText(video.getArtistsString());

        // In horizontal mode with more than two videos, only positions 0 and 1 are bound, so this
        // never fires. With 7 videos, position 6 is never bound.
        if (position == videoList.size() - 1 && bottomReachListener != null) {
            bottomReachListener.bottomReach();
        }
    }

    @Override
    public int getItemCount() {
        if (isGrid) {
            return videoList.size();
        } else {
            // Horizontal mode caps the count at two. For example, 7 videos give 2 rows, and 1
            // video gives 1 row.
            return videoList.size() <= 2 ? videoList.size() : 2;
        }
    }

    /**
     * The videos are appended to the same list object passed to the constructor, so the caller's
     * list grows too, and then every row is rebound.
     */
    public void addVideos(List<Video> videos){
        this.videoList.addAll(videos);
        notifyDataSetChanged();
    }

}
