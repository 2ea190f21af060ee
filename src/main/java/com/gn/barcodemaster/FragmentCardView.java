/*
 * Shows one stored loyalty card. It reads the card's row from the app's card content provider,
 * fills the text views and action bar title, and draws the card number as a barcode bitmap as wide
 * as the screen. The background colour is chosen from the store name's first letter. Clicking the
 * card container, the phone row and the fly-scan button are each handed to separate listener
 * classes that receive this fragment. animateFlip runs the 3D rotation and tells
 * CardFlipEndListener the flip type. The options menu either opens the edit fragment for the same
 * row or asks for confirmation before deleting.
 */
package com.gn.barcodemaster;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gn.barcodemaster.barcode.BarcodeHelper;
import com.gn.barcodemaster.barcode.ScreenSize;
import com.gn.barcodemaster.ui.MyDialogFragment;
import com.gn.barcodemaster.ui.Rotate3dAnimation;
import com.google.zxing.WriterException;

public class FragmentCardView extends Fragment {
    int rowId;
    TextView storeName;
    TextView cardName;
    TextView note;
    ViewGroup container;
    private ImageView barcodeImage;
    private TextView cardNumber;
    private RelativeLayout phoneLayout;
    private TextView phoneNumber;
    Button flyScanButton;
    /**
     * Set in onCreateView from the is_flay_scan column, where only the value 1 counts as enabled;
     * it decides which label the fly-scan button shows.
     */
    boolean flyScanEnabled;
    boolean flipped;
    /**
     * When false, onCreateView shows the note and makes the store and card names INVISIBLE, so
     * they keep their space in the layout.
     */
    boolean showStoreInfo = true;

    /**
     * The row id goes into the fragment arguments rather than a field, because the framework keeps
     * arguments when it recreates the fragment; onCreate reads it back under the same "row_id"
     * key.
     */
    public static FragmentCardView newInstance(int rowId) {
        FragmentCardView f = new FragmentCardView();

        Bundle args = new Bundle();
        args.putInt("row_id", rowId);
        f.setArguments(args);

        return f;
    }

    /**
     * Rotates the whole card container from startDegree to endDegree around its centre, with depth
     * and duration read from integer resources; type is passed unchanged to CardFlipEndListener
     * when the animation finishes. The container must already be laid out, or its width and height
     * are 0 and the centre falls on its top-left corner.
     */
    final void animateFlip(final int type, float startDegree, float endDegree) {
        final float centerX = (float) (container.getWidth() / 2.0);
        final float centerY = (float) (container.getHeight() / 2.0);

        Rotate3dAnimation rotation = new Rotate3dAnimation(startDegree, endDegree, centerX, centerY,
                getResources().getInteger(R.integer.rotate_depth), true);
        rotation.setDuration(getResources().getInteger(R.integer.activity_anim_time));
        // fillAfter keeps the card at the end angle after the animation stops, instead of snapping
        // back to startDegree.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new CardFlipEndListener(this, type));

        container.startAnimation(rotation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        // rowId must be set here, before onCreateView, because the card query URI and the edit
        // fragment are both built from it.
        rowId = args.getInt("row_id");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_card_view, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_card_view, container, false);

        this.container = (FrameLayout) rootView.findViewById(R.id.container);
        this.container.setOnClickListener(new CardFlipListener(this));

        cardNumber = (TextView) rootView.findViewById(R.id.card_view_card_number);
        storeName = (TextView) rootView.findViewById(R.id.card_view_store_name);
        cardName = (TextView) rootView.findViewById(R.id.create_view_card_name);
        note = (TextView) rootView.findViewById(R.id.card_view_note);

        barcodeImage = (ImageView) rootView.findViewById(R.id.card_view_card_barcode);

        phoneLayout = (RelativeLayout) rootView.findViewById(R.id.phone);
        phoneNumber = (TextView) rootView.findViewById(R.id.phone_number);

        if (!showStoreInfo) {
            note.setVisibility(View.VISIBLE);
            storeName.setVisibility(View.INVISIBLE);
            cardName.setVisibility(View.INVISIBLE);
        }

        String[] projection = new String[] { BaseColumns._ID, "card_number", "store_name", "card_name", "barcode_type",
                "card_phone", "card_note", "is_flay_scan" };

        // Appending the row id to the cards URI asks the provider for a single card, so at most
        // the first row is read.
        Cursor cursor = getActivity().getContentResolver().query(
                Uri.parse("content://com.gn.barcodemaster.provider/cards/" + rowId), projection, null, null, null);
        // If the card is missing, every view keeps its layout default and only the cursor is
        // closed.
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                final String cardNumberString = cursor.getString(cursor.getColumnIndex("card_number"));
                // Replacing the empty string puts two spaces before every character and after the
                // last one, and trim removes the outer ones, so "1234" is shown as "1  2  3  4".
                // The unspaced string is kept for barcode encoding.
                cardNumber.setText(cardNumberString.replace("", "  ").trim());

                final String storeNameString = cursor.getString(cursor.getColumnIndex("store_name"));
                storeName.setText(storeNameString);
                ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(storeNameString);

                cardName.setText(cursor.getString(cursor.getColumnIndex("card_name")));

                final String phoneString = cursor.getString(cursor.getColumnIndex("card_phone"));
                // A null or empty phone hides the whole phone row with GONE, so it leaves no gap;
                // otherwise the number is shown and clicking the row is handled by
                // DialClickListener.
                if (!(phoneString == null || phoneString.equals(""))) {
                    phoneNumber.setText(phoneString);
                    phoneLayout.setOnClickListener(new DialClickListener(this, phoneString));
                } else {
                    phoneLayout.setVisibility(View.GONE);
                }
                note.setText(cursor.getString(cursor.getColumnIndex("card_note")));

                flyScanEnabled = cursor.getInt(cursor.getColumnIndex("is_flay_scan")) == 1;

                final int barcodeType = cursor.getInt(cursor.getColumnIndex("barcode_type"));

                try {
                    // The bitmap width is the screen width in pixels, and barcode_type is passed
                    // as stored to select the symbology.
                    Bitmap barcodeBitmap = BarcodeHelper.encodeZbarBitmap(getActivity(), cardNumberString, barcodeType,
                            ScreenSize.getScreenSize(getActivity()).x);

                    // A null bitmap and a WriterException are handled in the same way: a toast,
                    // the broken-barcode image and a red card number.
                    if (barcodeBitmap == null) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.card_add_generate_fail),
                                Toast.LENGTH_SHORT).show();
                        cardNumber.setTextColor(Color.RED);
                        barcodeImage.setImageResource(R.drawable.barcode_broken);
                    } else {
                        barcodeImage.setImageBitmap(barcodeBitmap);
                    }
                } catch (WriterException wx) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.card_add_generate_fail),
                            Toast.LENGTH_SHORT).show();
                    barcodeImage.setImageResource(R.drawable.barcode_broken);
                    cardNumber.setTextColor(Color.RED);
                }
            }
        }
        cursor.close();

        // The store name's first character, lowercased, picks the card colour, so "Apple" and
        // "apple" get the same background.
        char initial = storeName.getText().charAt(0);
        int backgroundColor = BarcodeHelper.getColorByLetter(getActivity(), Character.toLowerCase(initial));
        this.container.setBackgroundColor(backgroundColor);

        flyScanButton = (Button) rootView.findViewById(R.id.fly_scan);
        // The pressed drawable must be added first, because StateListDrawable uses the first state
        // that matches and a pressed button is also enabled; in the other order the pressed colour
        // would never show.
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawableNormal = new GradientDrawable();
        gradientDrawableNormal.setCornerRadius(getResources().getDimension(R.dimen.button_bg_corner));
        gradientDrawableNormal.setColor(getResources().getColor(R.color.fly_scan_normal));
        GradientDrawable gradientDrawablePress = new GradientDrawable();
        gradientDrawablePress.setCornerRadius(getResources().getDimension(R.dimen.button_bg_corner));
        gradientDrawablePress.setColor(getResources().getColor(R.color.fly_scan_press));
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, gradientDrawablePress);
        stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, gradientDrawableNormal);
        flyScanButton.setBackgroundDrawable(stateListDrawable);
        // The label gives the action the button will take next, so an enabled card shows the
        // disable text.
        flyScanButton.setText(flyScanEnabled ? getString(R.string.card_disable_fly_scan)
                : getString(R.string.card_enable_fly_scan));
        flyScanButton.setOnClickListener(new CardFlyScanListener(this));

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_edit:
            // Edit swaps in FragmentCardAdd for the same rowId and adds it to the back stack, so
            // pressing Back returns to this card with the reverse slide animations.
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in,
                    R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                    .replace(R.id.container, FragmentCardAdd.newInstance(rowId)).addToBackStack(null).commit();
            break;
        case R.id.action_delete:
            Bundle args = new Bundle();
            args.putString("dialog_title", getString(R.string.ab_item_title_delete));
            args.putString("dialog_message", getString(R.string.dialog_delete_card_message));
            // Nothing is deleted here; the dialog gets the title and message through its arguments
            // bundle, and CardDeleteCallback receives this fragment to act on the user's answer.
            MyDialogFragment.newInstance(args, new CardDeleteCallback(this)).show(getActivity()
                    .getSupportFragmentManager(), null);
            break;
        default:
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
