/*
 * Contact screen fed by the "social" node of Firebase. onCreateView wires a vertical phone list
 * and a horizontal social-link list to shared ArrayLists, shows a non-cancelable progress dialog
 * and starts loadSocial. That listener refills both lists on each change and dismisses the dialog.
 * Tapping a phone starts a call, and tapping a link opens its URL, except the WhatsApp entry,
 * which opens a chat through openWhatsappContact using whatsappNumber. The listener is detached in
 * onDestroyView.
 */
package com.welterex.abuabdulaziz;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class call_us extends Fragment {

    ArrayList<social> socialList;
    socialAdapter socialAdapter;
    /**
     * Holds one entry after each load, the "phone" value, which is null if the node lacks it.
     */
    ArrayList<String> phonesList;
    phonesAdapter phonesAdapter;

    FirebaseDatabase database;
    DatabaseReference myRef;
    ProgressDialog pd;
    /**
     * Set on each database change; the WhatsApp click handler reads this field, not the item's
     * url.
     */
    String whatsappNumber = "";
    /**
     * Kept so onDestroyView can remove this same listener from myRef.
     */
    ValueEventListener socialListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.call_us, container, false);
        RecyclerView phonesRecycler = v.findViewById(R.id.phonesRecycler);
        RecyclerView socialRecycler = v.findViewById(R.id.socialRecycler);

        phonesList = new ArrayList<>();
        socialList = new ArrayList<>();

        // phones
        phonesRecycler.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        phonesRecycler.setLayoutManager(layoutManager);
        // The adapters keep references to these lists, so loadSocial refills them in place and
        // calls notifyDataSetChanged instead of creating new adapters.
        phonesAdapter = new phonesAdapter(getActivity(), phonesList);
        phonesRecycler.setAdapter(phonesAdapter);

        // social
        socialRecycler.setHasFixedSize(true);
        socialAdapter = new socialAdapter(getActivity(), socialList);
        socialRecycler.setAdapter(socialAdapter);
        // reverseLayout is true, so the first item added in loadSocial appears at the far end of
        // the horizontal row.
        socialRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true));

        // data
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference("social");

        pd = new ProgressDialog(getActivity());
        pd.setMessage("جار التحميل");
        // Non-cancelable, so it stays up until loadSocial's listener reports either data or
        // cancellation.
        pd.setCancelable(false);
        pd.show();

        loadSocial();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with loadSocial; without this the listener would keep updating the lists of a
        // destroyed view.
        myRef.removeEventListener(socialListener);
    }

    public class phonesAdapter extends RecyclerView.Adapter<phonesAdapter.CustomViewHolder> {

        class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView number;
            FrameLayout card;

            CustomViewHolder(View itemView) {
                super(itemView);
                number = itemView.findViewById(R.id.number);
                card = itemView.findViewById(R.id.card);
            }
        }

        private ArrayList<String> phones = new ArrayList<>();
        private Context context;

        /**
         * Stores the caller's list itself in place of the empty default, so later changes to
         * phonesList show after notifyDataSetChanged.
         */
        phonesAdapter(Context context, ArrayList<String> phones) {
            this.context = context;
            this.phones = phones;
        }

        @Override
        public phonesAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with no parent, so layout params are set by hand on the next line to fill
            // the row width.
            View view = LayoutInflater.from(context).inflate(R.layout.item_phone, null, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            return new phonesAdapter.CustomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(phonesAdapter.CustomViewHolder viewholder, int position) {
            String phone = phones.get(position);
            viewholder.number.setText(phone);
            viewholder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL dials directly and needs the CALL_PHONE permission at run time;
                    // without it startActivity throws SecurityException.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return phones.size();
        }
    }

    public class socialAdapter extends RecyclerView.Adapter<socialAdapter.CustomViewHolder> {

        class CustomViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView name;
            LinearLayout card;

            CustomViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                name = itemView.findViewById(R.id.name);
                card = itemView.findViewById(R.id.card);
            }
        }

        /**
         * Aliases the fragment's socialList once the constructor runs.
         */
        private ArrayList<social> myItems = new ArrayList<>();
        private Context context;

        socialAdapter(Context context, ArrayList<social> myItems) {
            this.context = context;
            this.myItems = myItems;
        }

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_social, null, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            return new CustomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CustomViewHolder viewholder, int position) {
            final social social = myItems.get(position);
            viewholder.name.setText(social.name);
            viewholder.icon.setImageResource(social.image);
            viewholder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The WhatsApp item is recognised by its display name, which must match the
                    // label given to it in loadSocial.
                    if (social.name.equals("واتساب")) {
                        try {
                            openWhatsappContact(whatsappNumber);
                        } catch (Exception e) {
                            Toast.makeText(context, "رجاء قم بتثبيت تطبيق واتساب", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        try {
                            // Other links open as plain view intents, and failures, such as no app
                            // handling the URL, are swallowed.
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(social.url));
                            context.startActivity(intent);
                        } catch (Exception e) { }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return myItems.size();
        }
    }

    /**
     * One social-link row: a drawable resource id for the icon, the label shown, and the link or
     * number it opens.
     */
    public class social {
        int image;
        String name, url;

        social(int image, String name, String url) {
            this.image = image;
            this.name = name;
            this.url = url;
        }
    }

    /**
     * Called once from onCreateView, after myRef points at "social". Each change reads five
     * strings plus whatsappNumber. A social entry is added only when its value is non-empty,
     * always in this order: twitter, instagram, website, snapchat, WhatsApp. With only instagram
     * and whatsappNumber set, the row holds two items.
     */
    public void loadSocial() {
        socialListener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String twitter = dataSnapshot.child("twitter").getValue(String.class);
                String instagram = dataSnapshot.child("instagram").getValue(String.class);
                String website = dataSnapshot.child("website").getValue(String.class);
                String phone = dataSnapshot.child("phone").getValue(String.class);
                String snapchat = dataSnapshot.child("snapchat").getValue(String.class);
                whatsappNumber = dataSnapshot.child("whatsappNumber").getValue(String.class);

                phonesList.clear();
                // Added without an emptiness check, unlike the social links.
                phonesList.add(phone);
                phonesAdapter.notifyDataSetChanged();

                socialList.clear();
                if (!TextUtils.isEmpty(twitter))
                    socialList.add(new social(R.drawable.twitter, "تويتر", twitter));
                if (!TextUtils.isEmpty(instagram))
                    socialList.add(new social(R.drawable.instagram, "إنستجرام", instagram));
                if (!TextUtils.isEmpty(website))
                    socialList.add(new social(R.drawable.website, "فيسبوك", website));
                if (!TextUtils.isEmpty(snapchat))
                    socialList.add(new social(R.drawable.snapchat, "سناب شات", snapchat));
                if (!TextUtils.isEmpty(whatsappNumber))
                    socialList.add(new social(R.drawable.whatsapp, "واتساب", whatsappNumber));

                socialAdapter.notifyDataSetChanged();
                // Dismissed on both the success and the cancellation path, so the blocking dialog
                // does not outlive the first result.
                pd.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                pd.dismiss();
            }
        });
    }

    /**
     * Builds an smsto: URI from the number and limits the intent to the WhatsApp package, shown
     * through a chooser with an empty title. The caller catches exceptions from startActivity.
     */
    void openWhatsappContact(String number) {
        Uri uri = Uri.parse("smsto:" + number);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.setPackage("com.whatsapp");
        startActivity(Intent.createChooser(intent, ""));
    }
}
