/*
 * Lists bank accounts read live from the Firebase "bankAccounts" node in a RecyclerView, and shows
 * one account's full details in a dialog when its card is tapped. onCreateView creates the list,
 * the adapter and the progress dialog before loadAccounts registers the listener, which refills
 * that shared list and dismisses the dialog. onDestroyView removes the listener again.
 */
package com.welterex.abuabdulaziz;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class our_accounts extends Fragment {
    ArrayList<Account> accountsList;
    AccountsAdapter accountsAdapter;
    ProgressDialog pd;
    /**
     * Kept so onDestroyView can remove the same listener that loadAccounts registered.
     */
    ValueEventListener accountsListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.our_accounts,container, false);
        RecyclerView accountsRecycler=v.findViewById(R.id.accountsRecycler);
        accountsList =new ArrayList<>();
        // Tells the RecyclerView its own size does not change when items are added or removed.
        accountsRecycler.setHasFixedSize(true);
        accountsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        accountsRecycler.setAdapter(accountsAdapter=new AccountsAdapter(getActivity(), accountsList));
        pd=new ProgressDialog(getActivity());
        pd.setMessage("جار التحميل");
        pd.setCancelable(false);
        // The dialog is shown here, not in loadAccounts, and is dismissed by both onDataChange and
        // onCancelled.
        pd.show();
        loadAccounts();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FirebaseDatabase.getInstance().getReference("bankAccounts").removeEventListener(accountsListener);
    }

    public void loadAccounts(){
        // Live listener while the view lives: every change under "bankAccounts" rebuilds the list.
        accountsListener = FirebaseDatabase.getInstance().getReference("bankAccounts").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                accountsList.clear();
                for(DataSnapshot accountSnapshot:dataSnapshot.getChildren() ){
                    String name=accountSnapshot.child("name").getValue(String.class);
                    String accountNumber=accountSnapshot.child("accountNumber").getValue(String.class);
                    String beneficiaryName=accountSnapshot.child("BeneficiaryName").getValue(String.class);
                    // Every account gets the same bank drawable; accounts are added in Firebase
                    // child order with no filtering.
                    accountsList.add(new Account(name,accountNumber,beneficiaryName,R.drawable.bank));
                }
                accountsAdapter.notifyDataSetChanged();
                pd.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Failed to read value
                pd.dismiss();
            }
        });
    }

    /**
     * Holds the same list instance as accountsList, so the listener's in-place refill followed by
     * notifyDataSetChanged is all a redraw needs.
     */
    public class AccountsAdapter extends RecyclerView.Adapter<AccountsAdapter.CustomViewHolder> {
        /**
         * The empty list set here is always replaced by the constructor argument.
         */
        private ArrayList<Account> myItems = new ArrayList<>();
        private Context context;

        AccountsAdapter(Context context, ArrayList<Account> list) {
            this.context = context;
            this.myItems = list;
        }
        @NonNull
        @Override
        public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated with no parent, so its layout params are set explicitly next to
            // make each row full width and as tall as its content.
            View view = LayoutInflater.from(context).inflate(R.layout.item_account, null, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new CustomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
            // Declared final so the click listener shows the account bound at this position.
            final Account item = myItems.get(position);
            holder.name.setText(item.name);
            holder.number.setText(item.accountNumber);
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on every tap, showing the name, account number and
                    // beneficiary name, which the row itself does not display.
                    Dialog dialog=new Dialog(context);
                    LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View alertView=inflater.inflate(R.layout.alert,null);
                    ((TextView)alertView.findViewById(R.id.name)).setText(item.name);
                    ((TextView)alertView.findViewById(R.id.accountNumber)).setText(" رقم الحساب : "+item.accountNumber);
                    ((TextView)alertView.findViewById(R.id.BeneficiaryName)).setText(" اسم المستفيد : "+item.BeneficiaryName);
                    dialog.setContentView(alertView);
                    dialog.show();
                }
            });

        }

        @Override
        public int getItemCount() {
            return myItems.size();
        }

        /**
         * Looks up the three row views once per holder, so binding only sets text and the click
         * listener.
         */
        class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView name,number;
            LinearLayout card;
            CustomViewHolder(View v) {
                super(v);
                this.name = v.findViewById(R.id.name);
                this.card = v.findViewById(R.id.card);
                this.number = v.findViewById(R.id.number);
            }
        }
    }

    /**
     * Plain data holder for one account; image stores a drawable resource id, which the adapter
     * here never reads.
     */
    public class Account{
        String name,accountNumber,BeneficiaryName;
        int image;

        Account(String name, String accountNumber, String BeneficiaryName, int image) {
            this.name = name;
            this.accountNumber = accountNumber;
            this.BeneficiaryName = BeneficiaryName;
            this.image = image;
        }
    }
}
