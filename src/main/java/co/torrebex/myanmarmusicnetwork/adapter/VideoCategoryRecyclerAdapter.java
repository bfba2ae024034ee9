/*
 * Shows video categories as rows, each with the category name, a "view more" link and previews of
 * up to two of its videos. getItemCount limits the list to one row, so only the first category is
 * displayed. "View more" opens VideoDetailActivity with the category's whole video list. Tapping a
 * preview opens VideoActivity with that video and the category's other videos. addVideoList fills
 * in the videos of the category whose id matches a response.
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
import co.torrebex.myanmarmusicnetwork.activity.VideoDetailActivity;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.model.Video;
import co.torrebex.myanmarmusicnetwork.model.VideoCategory;
import co.torrebex.myanmarmusicnetwork.rest.response.VideoResponse;
import co.torrebex.myanmarmusicnetwork.util.FrescoImageResizeHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoryRecyclerAdapter extends RecyclerView.Adapter<VideoCategoryRecyclerAdapter.ViewHolder> {

    @SuppressWarnings("UnusedDeclaration")
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView name;
        public final TextView viewMore;

        public final View video;
        public final TextView title;
        public final TextView desc;

        public final View video2;
        public final TextView title2;
        public final TextView desc2;

        /**
         * Unlike the other holder fields, these two thumbnail views are not final.
         */
        public SimpleDraweeView image;
        public SimpleDraweeView image2;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) view.findViewById(R.id.categoryName);
            viewMore = (TextView) view.findViewById(R.id.viewMore);

            title = (TextView) view.findViewById(R.id.name);
            desc = (TextView) view.findViewById(R.id.desc);

            title2 = (TextView) view.findViewById(R.id.name2);
            desc2 = (TextView) view.findViewById(R.id.desc2);

            video=view.findViewById(R.id.video);
            video2=view.findViewById(R.id.video2);

            image= (SimpleDraweeView) view.findViewById(R.id.thumbnail);
            image2= (SimpleDraweeView) view.findViewById(R.id.thumbnail2);
        }
    }

    OnObjectSelectListener onOnObjectSelectListener;
    private Context context;
    private List<VideoCategory> videoCategories;

    public VideoCategoryRecyclerAdapter(Context context, List<VideoCategory> videoCategories) {
        this.context = context;
        this.videoCategories = videoCategories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_video_category, parent, false);
        return new ViewHolder(view);
    }

    public void setOnOnObjectSelectListener(OnObjectSelectListener onOnObjectSelectListener) {
        this.onOnObjectSelectListener = onOnObjectSelectListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final VideoCategory videoCategory = videoCategories.get(position);
        holder.name.setText(videoCategory.name);

        holder.viewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This passes the category's own list object, with no copy made, wrapped in a new
                // response along with the category name.
                VideoResponse videoResponse=new VideoResponse();
                videoResponse.videos=videoCategory.videos;
                Intent intent=new Intent(v.getContext(), VideoDetailActivity.class);
                intent.putExtra(VideoResponse.class.getName(),videoResponse);
                intent.putExtra("NAME",videoCategory.name);
                v.getContext().startActivity(intent);

            }
        });

        // The category's videos must not be null. With 0 videos both previews are hidden, and with
        // 1 video only the first is shown.
        if(videoCategory.videos.size()>=1){
            holder.video.setVisibility(View.VISIBLE);
            final Video video=videoCategory.videos.get(0);
            // imageUrl is read only after makeThumb has been called on the video.
            video.makeThumb();

            // The first thumbnail loads through the resize helper at 200 by 200.
            new FrescoImageResizeHelper().resize(holder.image,video.imageUrl,new ResizeOptions(200, 200));

            holder.video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoResponse videoResponse=new VideoResponse();
                    // copy so the category's own list is left intact
                    videoResponse.videos=new ArrayList<>(videoCategory.videos);
                    // Removes the tapped first video from the copy. For example, for videos [A, B,
                    // C], A is sent as the Video extra and [B, C] as the list.
                    videoResponse.videos.remove(0);
                    Intent intent=new Intent(v.getContext(), VideoActivity.class);
                    intent.putExtra(Video.class.getName(),video);
                    intent.putExtra(VideoResponse.class.getName(),videoResponse);
                    intent.putExtra("NAME",videoCategory.name);
                    v.getContext().startActivity(intent);
                }
            });

            holder.title.setText(video.name_mm);
            holder.desc.setText(video.getArtistsString());
        }
        else{
            holder.video.setVisibility(View.GONE);
        }
        if(videoCategory.videos.size()>=2){
            holder.video2.setVisibility(View.VISIBLE);
            final Video video2=videoCategory.videos.get(1);
            video2.makeThumb();
            new FrescoImageResizeHelper().resize(holder.image2,video2.imageUrl,new ResizeOptions(200, 200));
            holder.video2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoResponse videoResponse=new VideoResponse();
                    // Works the same way for the second preview: [A, B, C] sends B and [A, C].
                    // Unlike the first preview, no "NAME" extra is added.
                    videoResponse.videos=new ArrayList<>(videoCategory.videos);
                    videoResponse.videos.remove(1);
                    Intent intent=new Intent(v.getContext(), VideoActivity.class);
                    intent.putExtra(Video.class.getName(),video2);
                    intent.putExtra(VideoResponse.class.getName(),videoResponse);
                    v.getContext().startActivity(intent);
                }
            });

            holder.title2.setText(video2.name_mm);
            holder.desc2.setText(video2.getArtistsString());
        }
        else{
            holder.video2.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for an empty list and 1 otherwise. For example, 5 categories still produce a
        // single row.
        return videoCategories.size()<1?videoCategories.size():1;
    }

    /**
     * Every category whose id equals the response's videoCatId gets the response's list assigned
     * directly. notifyDataSetChanged runs on every pass of the loop, whether or not an id matched,
     * so an empty category list triggers no refresh.
     */
    public void addVideoList(VideoResponse videoResponse){
        for(int i=0;i<videoCategories.size();i++){
            if(videoCategories.get(i).id.equals(videoResponse.videoCatId)){
                videoCategories.get(i).videos=videoResponse.videos;
            }
            notifyDataSetChanged();
        }
    }
}
