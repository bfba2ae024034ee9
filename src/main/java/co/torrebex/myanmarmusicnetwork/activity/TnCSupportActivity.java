/*
 * Shows one of three static information screens, chosen by the integer intent extra "TYPE": terms
 * and conditions, a customer support FAQ, or an about page. For the first two, initTnC or
 * initSupport fills tncList with Header items that each own exactly one Content child. A
 * BaseExpandableAdapter then lays that list out in a vertical RecyclerView, using HeaderItem rows
 * that can be tapped open and ContentItem rows for the body text. For the about page no list is
 * built; three fixed views are made visible instead, and their text is picked by App.isUnicode.
 * onCreate has to fill tncList before it constructs the adapter, because the adapter receives the
 * list in its constructor.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.ui.BinaryTextView;

import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

import java.util.ArrayList;
import java.util.List;

public class TnCSupportActivity extends AppCompatActivity {

    /**
     * List view that shows the flattened Header and Content rows; only set up when the list branch
     * of onCreate runs.
     */
    private RecyclerView mRecyclerView;

    /**
     * Built in onCreate around tncList; stays null on the about page.
     */
    private BaseExpandableAdapter mBaseExpandableAdapter;

    BinaryTextView title;

    /**
     * Points at the R.id.about text view, and only on the about page.
     */
    TextView desc;

    ImageView backBtn;

    /**
     * Raw list of Header objects, replaced wholesale by initTnC or initSupport and handed to the
     * adapter constructor; it is never assigned on the about page.
     */
    private List tncList;

    /**
     * View-type code that getItemViewType returns for Header rows and getItemView switches on to
     * build a HeaderItem; it must differ from ITEM_TYPE_CONTENT.
     */
    private final int ITEM_TYPE_HEADER = 1;

    /**
     * View-type code for Content rows, matched in getItemView to build a ContentItem.
     */
    private final int ITEM_TYPE_CONTENT = 2;

    /**
     * Leaf row model whose name holds a whole body paragraph rather than a short label.
     */
    public class Content implements ExpandableListItem {
        public String name;
        private boolean mExpand = false;

        /**
         * Returning null tells the adapter this row has no children to insert below it.
         */
        @Override
        public List<?> getChildItemList() {
            return null;
        }

        @Override
        public boolean isExpanded() {
            return false;
        }

        /**
         * Stores the flag, which only toString reads back.
         */
        @Override
        public void setExpanded(boolean expanded) {
            mExpand = expanded;
        }

        @Override
        public String toString() {
            return "Content{" +
                    "mExpand=" + mExpand +
                    ", query='" + name + '\'' +
                    '}';
        }
    }

    /**
     * Top-level row model: name is the section title or question, mContents holds its body rows,
     * and mExpanded is the initial and current open state.
     */
    public class Header implements ExpandableListItem {
        public String name;

        public List<Content> mContents;

        public boolean mExpanded = false;

        /**
         * The list returned here holds the rows the adapter inserts under this header when it
         * opens; createTnC always sets it to a list of size one.
         */
        @Override
        public List<?> getChildItemList() {
            return mContents;
        }

        @Override
        public boolean isExpanded() {
            return mExpanded;
        }

        /**
         * Keeps the flag that isExpanded reports, so the open state survives row recycling and
         * rebinding.
         */
        @Override
        public void setExpanded(boolean expanded) {
            mExpanded = expanded;
        }

        @Override
        public String toString() {
            return "Company{" +
                    "query='" + name + '\'' +
                    '}';
        }
    }

    /**
     * Builds five English sections in display order, each a collapsed Header wrapping one Content
     * whose text may hold several paragraphs separated by newlines. It creates a new list rather
     * than appending, so calling it again does not duplicate sections.
     */
    private void initTnC(){
        tncList = new ArrayList();

        tncList.add(createTnC("Terms and Conditions",

                "Welcome to the musicstore.example Site, which is located at www.musicstore.example (the \"Site\"). The following Terms of Service (\"TOS\") contain the terms and conditions that govern your use of the Site and MMN  Service (as defined below). Purchase of online music store service on the Site constitutes your agreement to and acceptance of all the TOS.\n" +
                "Myanmar Music Network (a division of Example Holdings Co. Ltd ; along with our licensees and assignees referred in this Agreement as “us” and “we” and “MMN”) reserves the right to revise this TOS  in its sole discretion at any time and without prior notice to you other than by posting the revised TOS on the Site. Any revisions to the TOS are effective upon posting.  The TOS will be identified as of the most recent date of revision.  It is incumbent upon you to visit this page periodically to ensure your continued acceptance of this TOS.  Your continued use of the Site after a revised version of this TOS has been posted by MMN  to the Site constitutes your binding acceptance of such revision and the revised TOS. \n",

                false));
        tncList.add(createTnC("Content",

                "All text, graphics, user interfaces, visual interfaces, photographs, trademarks, logos, sounds, music, artwork and computer code (collectively, “Content”), including but not limited to the design, structure, selection, coordination, expression, “look and feel” and arrangement of such Content, contained on the Site is owned, controlled or licensed by or to MMN, and is protected by trade dress, copyright, patent and trademark laws, and various other intellectual property rights and unfair competition laws. \n" +
                "Except as expressly provided in these Terms of Use, no part of the Site and no Content may be copied, reproduced, republished, uploaded, posted, publicly displayed, encoded, transmitted or distributed in any way (including “mirroring”) to any other computer, server, Web site or other medium for publication or distribution or for any commercial enterprise, without MMN’s express prior written consent.\n" +
                "You may use information on MMN Music  products and services (such as data sheets, knowledge base articles, and similar materials) purposely made available by MMN  for downloading from the Site, provided that you (1) not remove any proprietary notice language in all copies of such documents, (2) use such information only for your personal, non-commercial informational purpose and do not copy or post such information on any networked computer or broadcast it in any media, (3) make no modifications to any such information, and (4) not make any additional representations or warranties relating to such documents.\n",

                false));
        tncList.add(createTnC("Your Use of the Site",

                "You may not attempt to gain unauthorized access to any portion or feature of the Site, or any other systems or networks connected to the Site or to  MMN  server, or to any of the services offered on or through the Site, by hacking, password “mining” or any other illegitimate means.\n" +
                "You may not probe, scan or test the vulnerability of the Site or any network connected to the Site, nor breach the security or authentication measures on the Site or any network connected to the Site. You may not reverse look-up, trace or seek to trace any information on any other user of or visitor to the Site, or any other customer of MMN, including any MMN  Registered  account not owned by you, to its source, or exploit the Site or any service or information made available or offered by or through the Site, in any way where the purpose is to reveal any information, including but not limited to personal identification or information, other than your own information, as provided for by the Site.\n" +
                "You agree that you will not take any action that imposes an unreasonable or disproportionately large load on the infrastructure of the Site or MMN’s systems or networks, or any systems or networks connected to the Site or to MMN.\n" +
                "You agree not to use any device, software or routine to interfere or attempt to interfere with the proper working of the Site or any transaction being conducted on the Site, or with any other person’s use of the Site.\n" +
                "You may not use the Site or any Content for any purpose that is unlawful or prohibited by these Terms of Use, or to solicit the performance of any illegal activity or other activity which infringes the rights of  MMN  or others.\n",

                false));
        tncList.add(createTnC("Purchases; Other Terms and Conditions",

                "Additional terms and conditions may apply to purchases of goods or services and to specific portions or features of the Site, including contests, promotions or other similar features, all of which terms are made a part of these Terms of Use by this reference. You agree to abide by such other terms and conditions, including where applicable representing that you are of sufficient legal age to use or participate in such service or feature. If there is a conflict between these Terms of Use and the terms posted for or applicable to a specific portion of the Site or for any service offered on or through the Site, the latter terms shall control with respect to your use of that portion of the Site or the specific service.\n",

                false));
        tncList.add(createTnC("Privacy",

                "MMN ’s Privacy Policy applies to use of this Site, and its terms are made a part of these Terms of Use by this reference. Additionally, by using the Site, you acknowledge and agree that Internet transmissions are never completely private or secure. You understand that any message or information you send to the Site may be read or intercepted by others, even if there is a special notice that a particular transmission (for example, credit card information) is encrypted.\n" +
                "MMN reserves the right to do any of the following, at any time, without notice: (1) to modify, suspend or terminate operation of or access to the Site, or any portion of the Site, for any reason; (2) to modify or change the Site, or any portion of the Site, and any applicable policies or terms; and (3) to interrupt the operation of the Site, or any portion of the Site, as necessary to perform routine or non-routine maintenance, error correction, or other changes.\n",

                false));
    }

    private void initSupport(){
        tncList = new ArrayList();

        tncList.add(createTnC("mMusicNet App \u1019\u103d\u102c  Email \u1014\u1032\u1094 Register \u1018\u101a\u1039\u101c\u102d\u102f\u101c\u102f\u1015\u1039\u101b\u1019\u101c\u1032 ?",

                "mMusicNet App Profile Menu \u1011\u1032\u1019\u103d Register \u1011\u1032\u101e\u102d\u102f\u1094 \u101d\u1004\u1039\u107f\u1015\u102e\u1038 Name, Email Address, Password, Confirm Password \u103b\u1016\u100a\u1037\u1039\u107f\u1015\u102e\u1038 Register \u1000\u102d\u102f\u108f\u103d\u102d\u1015\u1039\u1015\u102b\u104b \u107f\u1015\u102e\u1038\u1031\u1014\u102c\u1000\u1039 Register \u101c\u102f\u1015\u1039\u1011\u102c\u1038\u1031\u101e\u102c Email \u1019\u103d\u1010\u1005\u1039\u1006\u1004\u1037\u1039  \u201cVerify Email Address\u201d \u1000\u102d\u102f Click \u108f\u103d\u102d\u1015\u1039\u101c\u102d\u102f\u1000\u1039\u101c\u103d\u103a\u1004\u1039 Register \u101c\u102f\u1015\u1039\u1011\u102c\u1038\u101e\u100a\u1039\u1019\u103d\u102c\u1031\u1021\u102c\u1004\u1039\u103b\u1019\u1004\u1039\u107f\u1015\u102e\u103b\u1016\u1005\u1039\u1015\u102b\u1010\u101a\u1039\u104a Email \u1019\u101b\u103d\u102d\u101e\u1030\u1019\u103a\u102c\u1038\u1021\u1010\u103c\u1000\u1039\u101c\u100a\u1039\u1038 Facebook \u108f\u103d\u1004\u1037\u1039 \u101c\u103c\u101a\u1039\u1000\u1030\u1005\u103c\u102c Log In \u101d\u1004\u1039\u1031\u101b\u102c\u1000\u1039\u108f\u102d\u102f\u1004\u1039\u1015\u102b\u101e\u100a\u1039",

                                false));

        tncList.add(createTnC("\u1031\u1010\u1038\u101e\u102e\u1001\u103a\u1004\u1039\u1038\u1019\u103a\u102c\u1038\u104a Albums \u1019\u103a\u102c\u1038\u1000\u102d\u102f \u1018\u101a\u1039\u101c\u102d\u102f\u101d\u101a\u1039\u101a\u1030\u108f\u102d\u102f\u1004\u1039\u1019\u101c\u1032 (Online Music Store) ?",

                "mMusicNet Website  (\u101e\u102d\u102f\u1094) App \u1019\u103d\u1010\u1005\u1039\u1006\u1004\u1037\u1039  \u1019\u102d\u1019\u102d\u1080\u1000\u102d\u1033\u1000\u1039\u108f\u103d\u1005\u1039\u101e\u1000\u1039\u101b\u102c \u101e\u102e\u1001\u103a\u1004\u1039\u1038 (\u101e\u102d\u102f\u1094) Albums \u1011\u1032\u101e\u102d\u102f\u1094 \u101d\u1004\u1039\u107f\u1015\u102e\u1038  \u201cBuy\u201d \u1000\u102d\u102f\u108f\u103d\u102d\u1015\u1039\u107f\u1015\u102e\u1038 \u101c\u103c\u101a\u1039\u1000\u1030\u1005\u103c\u102c Download \u101b\u101a\u1030\u108f\u102d\u102f\u1004\u1039\u1015\u102b\u1010\u101a\u1039\u104b",

                                false));

        tncList.add(createTnC("\u1031\u1010\u1038\u101e\u102e\u1001\u103a\u1004\u1039\u1038\u1019\u103a\u102c\u1038\u101c\u1005\u1025\u1039\u1031\u107e\u1000\u1038\u1031\u1015\u1038\u107f\u1015\u102e\u1038 \u1018\u101a\u1039\u101c\u102d\u102f\u1014\u102c\u1038\u1006\u1004\u1039\u1019\u101c\u1032 (Streaming) ?",

                "mPlay Subscribe \u103b\u1015\u1033\u101c\u102f\u1015\u1039\u107f\u1015\u102e\u1038 \u101e\u102e\u1001\u103a\u1004\u1039\u1038\u1019\u103a\u102c\u1038\u1021\u102c\u1038\u101c\u102f\u1036\u1038\u1014\u102c\u1038\u1006\u1004\u1039\u108f\u102d\u102f\u1004\u1039\u1015\u102b\u101e\u100a\u1039\u104b\n",

                                false));

        tncList.add(createTnC("\u101d\u101a\u1039\u101a\u1030\u1011\u102c\u1038\u1010\u1032\u1037 \u101e\u102e\u1001\u103a\u1004\u1039\u1038\u1031\u1010\u103c\u1000\u102d\u102f \u1018\u101a\u1039\u101c\u102d\u102f Download \u103b\u1015\u1014\u1039\u101c\u102f\u1015\u1039\u1019\u101c\u1032 ?",

                "\u101e\u102e\u1001\u103a\u1004\u1039\u1038\u1031\u1010\u103c\u1000\u102d\u102f Download \u101b\u101a\u1030\u1016\u102d\u102f\u1094 Login \u101d\u1004\u1039\u1011\u102c\u1038\u101b\u1019\u103d\u102c\u103b\u1016\u1005\u1039\u107f\u1015\u102e\u1038  Purchased \u1011\u1032\u101b\u103d\u102d Songs  (\u101e\u102d\u102f\u1094) Album \u1031\u1021\u102c\u1000\u1039\u1010\u103c\u1004\u1039 Download \u101b\u101a\u1030\u108f\u102d\u102f\u1004\u1039\u1015\u102b\u1010\u101a\u1039\u104b",

                                false));

        // The answer text holds newlines and leading spaces, so the item layout's TextView shows
        // it as an indented, numbered list.
        tncList.add(createTnC("mMusicNet  \u1019\u103d \u1031\u1010\u1038\u101e\u102e\u1001\u103a\u1004\u1039\u1038 \u1019\u103a\u102c\u1038\u1021\u102c\u1038 \u101d\u101a\u1039\u101a\u1030\u1014\u102c\u1038\u1006\u1004\u1039\u101b\u1014\u1039 \u1019\u100a\u1039\u101e\u100a\u1037\u1039 \u1014\u100a\u1039\u1038\u101c\u1019\u1039\u1038\u1019\u103a\u102c\u1038\u103b\u1016\u1004\u1037\u1039 Top-Up (Redeem)  \u103b\u1015\u1033\u101c\u102f\u1015\u1039\u108f\u102d\u102f\u1004\u1039\u1015\u102b\u101e\u101c\u1032 ?",

                "\u1031\u1004\u103c\u103b\u1016\u100a\u1037\u1039\u101e\u103c\u1004\u1039\u1038\u103b\u1001\u1004\u1039\u1038 Top Up \u1005\u1014\u1005\u1039\u1031\u1010\u103c\u1000\u1031\u1010\u102c\u1037\n" +
                "    1. MPT,Telenor,Ooredoo,My Tel,MPU,Wave Money \u1021\u103b\u1015\u1004\u1039 \n" +
                "    2.\u108f\u102d\u102f\u1004\u1039\u1004\u1036\u1010\u1000\u102c\u1000\u1031\u1010\u1038\u1001\u103a\u1005\u1039\u1015\u101b\u102d\u101e\u1010\u1039\u1019\u103a\u102c\u1038\u1021\u1010\u103c\u1000\u1039 Paypal (Master,Visa)  \u1031\u1010\u103c\u1014\u1032\u1094 \u101c\u103c\u101a\u1039\u1000\u1030\u1005\u103c\u102c Top Up \u103b\u1015\u1033\u101c\u102f\u1015\u1039\u107f\u1015\u102e\u1038 \u101d\u101a\u1039\u101a\u1030\u1014\u102c\u1038\u1006\u1004\u1039\u108f\u102d\u102f\u1004\u1039\u1015\u102b\u1010\u101a\u1039\u104b\n",

                                false));

        tncList.add(createTnC("Mobile Application \u1031\u1010\u103c\u1000\u102d\u102f\u1018\u101a\u1039\u1031\u1014\u101b\u102c\u1019\u103d\u102c Download \u101c\u102f\u1015\u1039\u101b\u1019\u101c\u1032?",

                "Android Application \u1000\u102d\u102f \u1031\u1021\u102c\u1000\u1039\u1015\u102b Link \u1031\u1010\u103c\u1019\u103d\u102c Download \u101c\u102f\u1015\u1039\u101c\u102d\u102f\u1094\u101b\u1015\u102b\u1010\u101a\u1039 \u104a IOS Application  \u1000\u1019\u107e\u1000\u102c\u1001\u1004\u1039\u101b\u1015\u102b\u1019\u101a\u1039\u104b",

                                false));

        tncList.add(createTnC("\u1031\u1010\u1038\u101e\u102e\u1001\u103a\u1004\u1039\u1038\u1019\u103a\u102c\u1038\u1014\u1032\u1094 \u1031\u1010\u1038\u1021\u101a\u1039\u101c\u1018\u1019\u1039  \u1019\u103a\u102c\u1038\u1000\u102d\u102f mMusicNet \u1019\u103d\u102c \u1021\u1001\u1019\u1032\u1037 (\u101e\u102d\u102f\u1094) \u1031\u101b\u102c\u1004\u1039\u1038\u1001\u103a \u103b\u1016\u1014\u1094\u1039\u1001\u103a\u102d\u101c\u102d\u102f\u1015\u102b\u1000 \u1019\u100a\u1039\u1000\u1032\u1037\u101e\u102d\u102f\u1094 \u1006\u1000\u1039\u101e\u103c\u101a\u1039\u101b\u1019\u101c\u1032?",

                "\u1021\u1001\u1019\u1032\u1037 (\u101e\u102d\u102f\u1094) \u1031\u101b\u102c\u1004\u1039\u1038\u1001\u103a \u103b\u1016\u1014\u1094\u1039\u1001\u103a\u102d\u101c\u102d\u102f\u1015\u102b\u1000 \u2026.\n" +
                "No 1,Example Road, Sample Township, ,Example Quarter, \n" +
                "Hot Line : 092 0000 0001,\u200e092 0000 0002Viber;+95 92 0000 0003\n" +
                "Viber No . 092 0000 0001\n" +
                "www.musicstore.example\n" +
                "www.facebook.com/musicstore\n" +
                "Email : contact@musicstore.example  \u101e\u102d\u102f\u1094\u1006\u1000\u1039\u101e\u103c\u101a\u1039\u1031\u1006\u102c\u1004\u1039\u1090\u103c\u1000\u1039\u108f\u102d\u102f\u1004\u1039\u1015\u102b\u1010\u101a\u1039\n",

                false));
    }

    @NonNull
    private Header createTnC(String name, String desc, boolean isExpended) {
        Header header = new Header();
        header.name = name;
        List<Content> mContentList = new ArrayList<>();
        Content c = new Content();
        c.name = desc;
        mContentList.add(c);
        header.mContents = mContentList;
        header.mExpanded = isExpended;

        return header;
    }

    /**
     * Order matters here: the layout is set first, the views are looked up next, the list is
     * filled only for the terms and support types, and the adapter is built last from that list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any findViewById call, because the lookups below return views from this
        // layout.
        setContentView(R.layout.activity_tn_csupport);

        // The back arrow just finishes this activity, returning to whichever screen started it.
        backBtn = (ImageView)findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title = (BinaryTextView)findViewById(R.id.title);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.tncRecyclerView);

        // TYPE: 0 = terms and conditions, 1 = customer support, otherwise about
        int type = getIntent().getIntExtra("TYPE", 0);
        // The extra defaults to 0, so an intent without "TYPE" shows the terms. Type 0 or 1 fills
        // tncList and sets the title; any other value only sets the title to "About".
        if(type==0){
            initTnC();
            title.setText("Terms and Conditions");
        }else if(type ==1){
            initSupport();
            title.setText("Customer Support");
        }else{
            title.setText("About");
        }

        // Only the value 2 takes the about layout. Every other value, including 0 and 1, takes the
        // list branch below.
        if(type==2){

            findViewById(R.id.about).setVisibility(View.VISIBLE);
            findViewById(R.id.aboutLogo).setVisibility(View.VISIBLE);
            findViewById(R.id.copyright).setVisibility(View.VISIBLE);

            // desc reuses the same R.id.about view that was just made visible.
            desc = (TextView)findViewById(R.id.about);

            String _desc;
            // App.isUnicode picks which of two differently escaped strings is put into the about
            // text view; neither string is changed at runtime.
            if(App.isUnicode){
                _desc =
                        "MMN \u101f\u102c \u1010\u1031\u1038\u1001\u103b\u1005\u103a\u101e\u1030\u1010\u103d\u1031\u1014\u1032\u1037 \u1010\u1031\u1038\u1002\u102e\u1010\u1021\u1014\u102f\u1015\u100a\u102c\u101b\u103e\u1004\u103a\u1010\u102d\u102f\u1021\u1000\u103c\u102c\u1038 \u101c\u103b\u103e\u1004\u103a\u101c\u103b\u103e\u1004\u103a\u1019\u103c\u1014\u103a\u1019\u103c\u1014\u103a\u101c\u103d\u101a\u103a\u101c\u103d\u101a\u103a\u1000\u1030\u1000\u1030 \u1015\u1031\u102b\u1004\u103a\u1038\u1000\u1030\u1038\u1006\u1000\u103a\u101e\u103d\u101a\u103a\u1015\u1031\u1038\u1014\u102d\u102f\u1004\u103a\u1016\u102d\u102f\u1037 \u101b\u100a\u103a\u101b\u103d\u101a\u103a\u1001\u103b\u1000\u103a\u1014\u1032\u1037 \u1010\u100a\u103a\u1006\u1031\u102c\u1000\u103a\u1011\u102c\u1038\u1010\u1032\u1037 \u1000\u103d\u1014\u103a\u101a\u1000\u103a\u1010\u1005\u103a\u1001\u102f \u1016\u103c\u1005\u103a\u1015\u102b\u1010\u101a\u103a\u104b" +
                                "";
            }else{
                _desc = "MMN \u101f\u102c \u1031\u1010\u1038\u1001\u103a\u1005\u1039\u101e\u1030\u1031\u1010\u103c\u1014\u1032\u1094 \u1031\u1010\u1038\u1002\u102e\u1010\u1021\u108f\u102f\u1015\u100a\u102c\u101b\u103d\u1004\u1039\u1010\u102d\u102f\u1021\u107e\u1000\u102c\u1038 \u101c\u103d\u103a\u1004\u1039\u101c\u103d\u103a\u1004\u1039\u103b\u1019\u1014\u1039\u103b\u1019\u1014\u1039\u101c\u103c\u101a\u1039\u101c\u103c\u101a\u1039\u1000\u1030\u1000\u1030 \u1031\u1015\u102b\u1004\u1039\u1038\u1000\u1030\u1038\u1006\u1000\u1039\u101e\u103c\u101a\u1039\u1031\u1015\u1038\u108f\u102d\u102f\u1004\u1039\u1016\u102d\u102f\u1094 \u101b\u100a\u1039\u1090\u103c\u101a\u1039\u1001\u103a\u1000\u1039\u1014\u1032\u1094 \u1010\u100a\u1039\u1031\u1006\u102c\u1000\u1039\u1011\u102c\u1038\u1010\u1032\u1037 \u1000\u103c\u1014\u1039\u101a\u1000\u1039\u1010\u1005\u1039\u1001\u102f \u103b\u1016\u1005\u1039\u1015\u102b\u1010\u101a\u1039\u104b" +
                        "";
            }

            desc.setText(_desc);

        }else{

            // Hides the about views so that only the list is on screen.
            findViewById(R.id.about).setVisibility(View.GONE);
            findViewById(R.id.aboutLogo).setVisibility(View.GONE);
            findViewById(R.id.copyright).setVisibility(View.GONE);

            // The anonymous adapter does the mapping in two steps: each model object goes to a
            // view-type code, and that code goes to a new row holder. The library calls both
            // methods while it lays out rows.
            mBaseExpandableAdapter = new BaseExpandableAdapter(tncList) {
                @Override
                public Object getItemViewType(Object t) {
                    // Header is tested before Content; any other object gets -1.
                    if (t instanceof Header) {
                        return ITEM_TYPE_HEADER;
                    } else if (t instanceof Content) {
                        return ITEM_TYPE_CONTENT;
                    }
                    return -1;
                }

                @NonNull
                @Override
                public AbstractAdapterItem<Object> getItemView(Object type) {

                    // The type object is the boxed int returned by getItemViewType, so casting it
                    // to int recovers 1 or 2 for the two cases below.
                    switch ((int) type) {
                        case ITEM_TYPE_HEADER:
                            return new HeaderItem();
                        case ITEM_TYPE_CONTENT:
                            return new ContentItem();

                        default:
                            return null;
                    }
                }
            };

            // Vertical, not reversed, so rows run top to bottom in tncList order, with each child
            // directly below its header once opened.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(TnCSupportActivity.this, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(mBaseExpandableAdapter);
            // Both callbacks are empty; the rows already animate themselves through
            // onExpansionToggled, so nothing else reacts to a toggle.
            mBaseExpandableAdapter.setExpandCollapseListener(new BaseExpandableAdapter.ExpandCollapseListener() {
                @Override
                public void onListItemExpanded(int position) {
                }

                @Override
                public void onListItemCollapsed(int position) {
                }
            });
        }

    }


    /**
     * Row holder for a Header: it shows the title and a rotating arrow, and a tap anywhere on the
     * row opens or closes its Content child.
     */
    public class HeaderItem extends AbstractExpandableAdapterItem {
        private ImageView mArrow;
        private TextView mName;
        private Header mHeader;

        @Override
        public int getLayoutResId() {
            return R.layout.item_header;
        }

        @Override
        public void onBindViews(View root) {
            // The whole row root is the click target; doExpandOrUnexpand is the base class's
            // toggle, which opens or closes the header and calls onExpansionToggled.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doExpandOrUnexpand();
                }
            });
            mName = (TextView) root.findViewById(R.id.tv_name);
            mArrow = (ImageView) root.findViewById(R.id.iv_arrow);
        }

        @Override
        public void onExpansionToggled(boolean expanded) {
            // The arrow rotates toward the new state: opening runs from 0 to 90 degrees, closing
            // from 90 back to 0, over 300 ms in both cases. For example, tapping a collapsed
            // header animates it from 0 to 90.
            float fromDegrees = 90;
            float toDegrees = 0;
            if (expanded) {
                fromDegrees = 0;
                toDegrees = 90;
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(mArrow, View.ROTATION, fromDegrees, toDegrees);
            animator.setDuration(300);
            animator.start();

        }



        @Override
        public void onSetViews() {
            // Clearing the image with resource 0 before setting arrow_head reloads the drawable
            // each time a recycled row is bound again.
            mArrow.setImageResource(0);
            mArrow.setImageResource(R.mipmap.arrow_head);
        }

        /**
         * Runs the base update first, then resets the arrow and replays the rotation for the
         * item's current state, so a recycled row ends at 90 degrees if its header is open and at
         * 0 if it is closed. Only after that does it cast the model to Header to show the title.
         */
        @Override
        public void onUpdateViews(Object model, int position) {
            super.onUpdateViews(model, position);
            onSetViews();
            onExpansionToggled(getExpandableListItem().isExpanded());
            mHeader = (Header) model;
            mName.setText(mHeader.name);
        }
    }


    /**
     * Row holder for a Content body. Besides the text it has its own arrow and an
     * "expand"/"unexpand" label, which it handles through its own click handler.
     */
    public class ContentItem extends AbstractExpandableAdapterItem implements View.OnClickListener {
        private TextView mName;
        private ImageView mArrow;
        private TextView mExpand;


        @Override
        public int getLayoutResId() {
            return R.layout.item_content;
        }

        @Override
        public void onBindViews(View root) {
            mName = (TextView) root.findViewById(R.id.tv_name);
            mArrow = (ImageView) root.findViewById(R.id.iv_arrow);
            mExpand = (TextView) root.findViewById(R.id.tv_expand);
            // The label, not the whole row, is the click target, and it routes to onClick below.
            mExpand.setOnClickListener(this);
        }

        @Override
        public void onSetViews() {
            // The arrow starts hidden on every bind; onUpdateViews shows it only when the model
            // has children.
            mArrow.setVisibility(View.GONE);
        }

        /**
         * Uses the same 0-to-90 or 90-to-0 rotation as HeaderItem, and also switches the label
         * between "unexpand" and "expand".
         */
        @Override
        public void onExpansionToggled(boolean expanded) {
            float fromDegrees = 90;
            float toDegrees = 0;
            if (expanded) {
                fromDegrees = 0;
                toDegrees = 90;
                mExpand.setText("unexpand");

            } else {
                mExpand.setText("expand");
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(mArrow, View.ROTATION, fromDegrees, toDegrees);
            animator.setDuration(300);
            animator.start();

        }

        /**
         * Content.getChildItemList() returns null, so a Content row always takes the first branch:
         * the label reads "expand" and the arrow stays hidden from onSetViews. The else branch is
         * taken only if a model with a non-empty child list reaches this holder.
         */
        @Override
        public void onUpdateViews(Object model, int position) {
            super.onUpdateViews(model, position);
            onSetViews();
            Content s = (Content) model;
            mName.setText(s.name);

            ExpandableListItem expandableListItem = (ExpandableListItem) model;
            if (expandableListItem.getChildItemList() == null || expandableListItem.getChildItemList().isEmpty()) {
                mExpand.setText("expand");

            } else {
                mArrow.setVisibility(View.VISIBLE);
                mExpand.setText(expandableListItem.isExpanded() ? "unexpand" : "expand");
            }

        }

        /**
         * Returns early when there is no bound item or the item has no child list, which covers
         * every Content row. Otherwise it collapses an open item or expands a closed one.
         */
        @Override
        public void onClick(View v) {
            if (getExpandableListItem() == null || getExpandableListItem().getChildItemList() == null) {
                return;
            }
            if (getExpandableListItem().isExpanded()) {
                collapseView();
            } else {
                expandView();
            }
        }
    }



}
