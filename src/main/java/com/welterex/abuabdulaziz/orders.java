/*
 * Shows a grid of products read live from the Firebase "products" node, with an auto-cycling image
 * slider fed from "sliderImages" above it. onCreateView creates the progress dialog, the list and
 * both adapters before calling loadOrders and loadImages, because the listeners those methods
 * register write straight into these objects. Each products update rebuilds ordersList, which the
 * grid adapter shares by reference, so a notifyDataSetChanged call is enough to redraw. Tapping a
 * card opens order_page with the chosen Order. The wishlist button writes or removes the signed-in
 * user's id under that product's "fav" node.
 */
package com.welterex.abuabdulaziz;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;

public class orders extends Fragment {
    /**
     * The grid adapter holds this same list instance, so loadOrders must clear and refill it in
     * place rather than assign a new list.
     */
    ArrayList<Order> ordersList;
    ordersAdapter gridAdapter;
    ProgressDialog pd;
    String userId;
    SliderView sliderView;

    SliderAdapter adapter;
    /**
     * The registered listener objects are kept so onDestroyView can remove exactly the ones that
     * were added.
     */
    ValueEventListener ordersListener, imagesListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.orders, container, false);
        GridView gridview=v.findViewById(R.id.grid_view);

        // Created before loadOrders runs, since loadOrders shows it at once and the products
        // listener dismisses it on its first result or on failure.
        pd=new ProgressDialog(getActivity());
        pd.setMessage("جار التحميل");
        pd.setCancelable(false);
        ordersList=new ArrayList<>();

        // Assumes a user is signed in; the uid is used both to read each product's favourite flag
        // and to write wishlist changes.
        userId= FirebaseAuth.getInstance().getCurrentUser().getUid();
        gridAdapter=new ordersAdapter(getActivity(),ordersList);
        gridview.setAdapter(gridAdapter);

        loadOrders();

        sliderView = v.findViewById(R.id.imageSlider);
        adapter = new SliderAdapter();
        sliderView.setSliderAdapter(adapter);
        loadImages();
        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(2);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        sliderView.setScrollTimeInSec(4);
        sliderView.startAutoCycle();

        return v;
    }

    // The view's listeners end with it; onCreateView adds them again when the view comes back.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FirebaseDatabase.getInstance().getReference().child("products").removeEventListener(ordersListener);
        FirebaseDatabase.getInstance().getReference("sliderImages").removeEventListener(imagesListener);
    }

    public void loadOrders(){
        pd.show();
        ordersListener = FirebaseDatabase.getInstance().getReference().child("products").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The listener stays registered while the view lives, so every change under "products" rebuilds the
                // whole list from scratch; clearing first keeps products from being added twice.
                ordersList.clear();
                for(DataSnapshot productSnapshot:dataSnapshot.getChildren() ){
                    String name=productSnapshot.child("name").getValue(String.class);
                    String statue=productSnapshot.child("statue").getValue(String.class);
                    // A product with no "statue" value counts as "hidden" and so never reaches the
                    // grid.
                    if (statue==null) statue= "hidden";
                    String image=productSnapshot.child("image").getValue(String.class);

                    ArrayList<String> cuttingsList=new ArrayList<>();
                    for(DataSnapshot data:productSnapshot.child("cutting").getChildren() ){
                        cuttingsList.add(String.valueOf(data.getValue()));
                    }

                    ArrayList<String> heads=new ArrayList<>();
                    for(DataSnapshot data:productSnapshot.child("head").getChildren() ){
                        heads.add(String.valueOf(data.getValue()));
                    }

                    ArrayList<Price> prices=new ArrayList<>();
                    for(DataSnapshot data:productSnapshot.child("prices").getChildren() ){
                        String num=String.valueOf(data.getValue());
                        String city=data.getKey();
                        // Only the part of the key after the first "~" is kept, so a key "a~b"
                        // with value 30 becomes Price("b", 30); a key without "~" is used whole,
                        // and parseInt throws if the stored value is not an integer.
                        if(city.contains("~"))
                            city=city.split("~")[1];
                        prices.add(new Price(city,Integer.parseInt(num)));
                    }

                    ArrayList<String> processing=new ArrayList<>();
                    for(DataSnapshot data:productSnapshot.child("processing").getChildren() ){
                        processing.add(String.valueOf(data.getValue()));
                    }

                    ArrayList<String> sizes=new ArrayList<>();
                    for(DataSnapshot data:productSnapshot.child("sizes").getChildren() ){
                        sizes.add(String.valueOf(data.getValue()));
                    }

                    // True when this user's uid exists as a child of the product's "fav" node,
                    // which is the same path the wishlist button writes to.
                    boolean isFav=productSnapshot.child("fav").child(userId).exists();
                    // String.valueOf turns a missing child into the text "null", not a null
                    // reference.
                    String priceMedium=String.valueOf(productSnapshot.child("additionPriceMedium").getValue());
                    String priceLarge=String.valueOf(productSnapshot.child("additionPriceLarge").getValue());

                    // Hidden products are still parsed in full and only dropped here; the others
                    // keep the order Firebase returns them in.
                    if(!statue.equals("hidden"))
                        ordersList.add(new Order(productSnapshot.getKey(),name,image,statue,heads,prices,cuttingsList,processing,sizes,priceMedium,priceLarge,isFav));

                }
                // The grid is notified once, after the whole list is rebuilt; on later live
                // updates the dialog is already dismissed, so this dismiss only matters for the
                // first load.
                gridAdapter.notifyDataSetChanged();
                pd.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Failed to read value
                Log.w("TAG", "Failed to read value.", databaseError.toException());
                pd.dismiss();
            }
        });
    }

    /**
     * Reads the fragment's ordersList directly and inflates a new row on every getView call
     * without reusing convertView, which lets the first cell take a different layout.
     */
    public class ordersAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<Order> orderList;
        ordersAdapter(Context context, ArrayList<Order> orderList) {
            this.context = context;
            this.orderList = orderList;
        }


        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Only the first cell, and only when its product key is "001", uses item_order_edd;
            // every other cell uses item_order.
            if(position == 0 && orderList.get(position).key.equals("001")){
                itemView = inflater.inflate(R.layout.item_order_edd, parent, false);
            } else {
                itemView = inflater.inflate(R.layout.item_order, parent, false);
            }

            ((TextView) itemView.findViewById(R.id.name)).setText(orderList.get(position).name);
            ImageView image=itemView.findViewById(R.id.image);
            ImageView statue=itemView.findViewById(R.id.statue);
            // The status badge is hidden for "available"; for any other status it shows the "soon"
            // image when the status is "soon" and the "out" image otherwise.
            if (orderList.get(position).statue.equals("available")){
                statue.setVisibility(View.GONE);
            }
            ShineButton wishlist=itemView.findViewById(R.id.whislist);
            // The old listener is removed before setChecked, so restoring the saved state does not
            // fire a callback and write to Firebase.
            wishlist.setOnCheckStateChangeListener(null);
            wishlist.setChecked(orderList.get(position).isFav);
            wishlist.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View view, boolean checked) {
                    if(checked) {
                        // Because loadOrders listens on all of "products", this write also
                        // triggers a full rebuild of the list.
                        FirebaseDatabase.getInstance().getReference().child("products").child(orderList.get(position).key).child("fav").child(userId).setValue(userId);
                        Toast.makeText(context, "تمت اضافة العنصر الى المفضلة بنجاح !",Toast.LENGTH_SHORT).show();
                    } else {
                        FirebaseDatabase.getInstance().getReference().child("products").child(orderList.get(position).key).child("fav").child(userId).removeValue();
                        Toast.makeText(context, "تمت ازالة العنصر من المفضلة بنجاح !",Toast.LENGTH_SHORT).show();
                    }
                    // The local flag is updated too, so the next redraw keeps the button in step
                    // before the Firebase update arrives.
                    orderList.get(position).isFav=checked;
                    notifyDataSetChanged();
                }
            });
            if (orderList.get(position).statue.equals("soon")){
                statue.setImageResource(R.drawable.soon);
            }else {
                statue.setImageResource(R.drawable.out);
            }

            Glide.with(context)
                    .load(orderList.get(position).image)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.so)
                            .fitCenter()
                    )
                    .into(image);



            itemView.findViewById(R.id.card).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Products marked "out" or "soon" only show a toast; every other visible
                    // status opens order_page with the Order as an extra, which the compiler only
                    // accepts because Order is Serializable or Parcelable.
                    if (orderList.get(position).statue.equals("out")||orderList.get(position).statue.equals("soon")){
                        Toast.makeText(context,"هذا النوع غير متوفر بعد", Toast.LENGTH_SHORT).show();
                    }else {
                        startActivity(new Intent(context, order_page.class).putExtra("order", orderList.get(position)));
                    }

                }
            });
            return itemView;
        }

        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns a layout resource id rather than the Order: item_order_edd for position 0
            // and item_order for every other position.
            if(position == 0)
                return R.layout.item_order_edd;

            return R.layout.item_order;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }


    /**
     * Live listener on "sliderImages" while the view lives; each update replaces every slider image.
     */
    public void loadImages(){
        imagesListener = FirebaseDatabase.getInstance().getReference("sliderImages").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The adapter is emptied before the loop, so each update replaces the images
                // instead of adding to them.
                adapter.clear();
                for(DataSnapshot snap:snapshot.getChildren()){
                    // Each child's value is taken as one image source string, in Firebase child
                    // order.
                    adapter.addItem(snap.getValue().toString());
                }
                // The slider is hidden when the node has no children and shown again once images
                // appear.
                if (snapshot.hasChildren()){
                    sliderView.setVisibility(View.VISIBLE);
                }else {
                    sliderView.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

            // A failed read leaves the slider as it was.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }


}
