/*
 * Builds and renders a scrolling list of details for one showroom car in an Android list view.
 * setData flattens a ShowroomCar into an ordered list of ListItem entries: price rows, detail
 * rows, collapsible sections, headers and disclaimers, each tagged with a ViewType ordinal. It
 * then sizes a parallel array of expanded and collapsed states. getView maps each position back to
 * its ViewType and calls an init method that reuses or inflates a row view and fills it through a
 * holder kept in the view tag. Price rows and collapsible sections share a base holder that shows
 * or hides a container of sub-rows and records that choice by position, so recycled views reopen
 * in the same state. setData must run before the list asks for views, because the state array
 * exists only after it.
 */
package com.elmeza.driverconnect.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.StoreDetails;
import com.elmeza.driverconnect.domainobjects.StoreUrls;
import com.elmeza.driverconnect.domainobjects.legacy.CarCondition;
import com.elmeza.driverconnect.domainobjects.legacy.PricingGroup;
import com.elmeza.driverconnect.domainobjects.legacy.PricingItem;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.ui.fragment.ShowroomDetailsFragment;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.elmeza.driverconnect.views.ExpandableTextView;
import com.elmeza.driverconnect.views.HeaderView;
import com.selbetia.toolkit.views.iM3TextView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter behind the car details list. Items are only ever appended and never removed or
 * reordered, which the position-based ids and the state array both depend on.
 */
public class ShowroomDetailsAdapter extends BaseAdapter {
    /**
     * Ordinals double as Android view type ids, so they run from 0 to values().length-1 as
     * getViewTypeCount requires. Each constant selects one row layout and holder in getView.
     */
    private enum ViewType {
        PRICE,
        HEADER,
        DETAIL,
        EXPANDABLE_DETAIL,
        FEATURE,
        DISCLAIMER,
        EXPANDABLE_SECTION
    }

    /**
     * Kept per position in mRowStates. A null slot, which is the starting value, acts like
     * COLLAPSED because initRowState only tests for EXPANDED.
     */
    private enum RowState {
        EXPANDED,
        COLLAPSED
    }

    /**
     * Flat, ordered content of the list. List position i is index i here, so the order of the add
     * calls in setData is the on-screen order.
     */
    private List<ListItem> mItems = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    /**
     * Indexed by list position in parallel with mItems. The section holders' expand and collapse
     * methods write it, and it is read back when a recycled view is bound to a position again.
     */
    private RowState[] mRowStates;
    /**
     * Public and static, so one value is shared by every adapter instance and any caller can
     * replace it.
     */
    public static StoreUrls mStore;
    public static StoreDetails mStoreDetails;

    /**
     * Only captures the inflater. The list stays empty until setData is called.
     */
    public ShowroomDetailsAdapter( Context context ) {
        super();
        mLayoutInflater = LayoutInflater.from( context );
    }

    /**
     * Resolves strings through the application singleton instead of a Context, which lets static
     * nested classes such as DetailRow resolve titles. It needs MainApp to be initialized first.
     */
    private static String getString( @StringRes int stringResId ) {
        return MainApp.getInstance().getResources().getString( stringResId );
    }

    /**
     * Sections are appended in a fixed order: prices, details, technical specs, features,
     * disclaimers and, for certified used cars only, the certified pre-owned link. Each call
     * appends to the existing items rather than replacing them.
     */
    public void setData( ShowroomCar car ) {
        addPricingItems( car );
        addDetailItems( car );
        addTechSpecItems( car );
        addFeatureItems( car );
        addDisclaimerItems( car );
        if ( car.getCondition() == CarCondition.CERTIFIED_USED){
            addCertifiedPreOwnedUrl( car );
        }

        // Sized only after every item is added, so each position has a state slot. All slots start
        // null and therefore render collapsed.
        mRowStates = new RowState[getCount()];
    }

    private void addListItem( Object item, ViewType viewType ) {
        addListItem( item, viewType, false );
    }

    /**
     * Null items are dropped silently, so optional data can be passed straight in. The view type
     * is stored as the enum ordinal, which getView turns back into a ViewType.
     */
    private void addListItem( Object item, ViewType viewType, boolean clickable ) {
        if ( item != null ) {
            mItems.add( new ListItem( item, viewType.ordinal(), clickable ) );
        }
    }

    /**
     * A null collection adds nothing, and null entries inside it are skipped by addListItem.
     */
    private void addListItems( Collection<?> items, ViewType viewType ) {
        if ( items != null ) {
            for ( Object item : items )
                addListItem( item, viewType );
        }
    }

    //**********************************************************************************************
    //************************** Pricing ***********************************************************
    //**********************************************************************************************
    private void addPricingItems( ShowroomCar car ) {
        // Only the second pricing group feeds the list. With no groups or a single group, no price
        // rows appear. Each item of that group becomes its own PRICE row.
        List<PricingGroup> pricingGroups = car.getPricingGroups();
        if ( pricingGroups != null && pricingGroups.size() >= 2 ) {
            addListItems( pricingGroups.get( 1 ).getItems(), ViewType.PRICE );
        }
    }

    //**********************************************************************************************
    //************************** Details ***********************************************************
    //**********************************************************************************************
    private void addDetailItems( ShowroomCar car ) {
        //Image Gallery
        if ( !MiscUtils.isEmpty( car.getImageUrlList() ) ) {
            int numImages = car.getImageUrlList().size();
            // The plural resource picks its form from numImages and also receives it as the format
            // argument, so 3 images select the form for 3 and fill in 3.
            String value = MainApp.getInstance().getResources().getQuantityString( R.plurals.showroom_details_show_images, numImages, numImages );
            // With images, the row shows a caret as its right icon and is added as clickable. This
            // adapter only marks it clickable; it attaches no handler to it.
            addListItem( new DetailRow( R.drawable.ic_image_gallery, R.string.showroom_details_image_gallery, value, R.drawable.list_item_caret_right ), ViewType.DETAIL, true );
        } else {
            // Without images the row still appears. Its null value is shown as dashes by
            // DetailViewHolder, and it is not clickable.
            addListItem( new DetailRow( R.drawable.ic_image_gallery, R.string.showroom_details_image_gallery, null ), ViewType.DETAIL );
        }
        //Tagline
        if ( !TextUtils.isEmpty( car.getTagline() ) ) {
            // A non-empty tagline uses the expandable detail layout. An empty one falls back to a
            // plain detail row showing dashes.
            addListItem( new DetailRow( R.drawable.ic_tagline, R.string.showroom_details_tagline, car.getTagline() ), ViewType.EXPANDABLE_DETAIL );
        } else {
            addListItem( new DetailRow( R.drawable.ic_tagline, R.string.showroom_details_tagline, null ), ViewType.DETAIL );
        }

        //Mileage
        if ( car.getMileage() >= 0 ) {
            // Zero miles still shows a value; only negative mileage counts as unknown and shows
            // dashes. NumberFormat uses the default locale's grouping, so 12345 becomes 12,345 in
            // a US locale before it is placed into the miles string.
            String value = MainApp.getInstance().getResources().getString( R.string.common_num_miles, NumberFormat.getInstance().format( car.getMileage() ) );
            addListItem( new DetailRow( R.drawable.ic_mileage, R.string.showroom_details_mileage, value ), ViewType.DETAIL );
        } else {
            addListItem( new DetailRow( R.drawable.ic_mileage, R.string.showroom_details_mileage, null ), ViewType.DETAIL );
        }

        //MPG (NEW ONLY)
        if ( car.getCondition() == CarCondition.NEW ) {

            // When the disclaimer flag is set, both MPG rows get an info icon on the right and are
            // added as clickable. Otherwise icon 0 makes DetailViewHolder hide the right icon.
            boolean hasDisclaimer = car.displayMpgDisclaimer();
            int icon = hasDisclaimer ? R.drawable.ic_info_filled : 0;
            // Non-positive MPG values add no row at all, so the integer DetailRow constructor only
            // receives positive values here.
            if ( car.getMpgCity() > 0 ) {
                addListItem( new DetailRow( R.drawable.ic_mpg, R.string.showroom_details_mpg_city, car.getMpgCity(), icon ), ViewType.DETAIL, hasDisclaimer );
            }
            if ( car.getMpgHighway() > 0 ) {
                addListItem( new DetailRow( R.drawable.ic_mpg, R.string.showroom_details_mpg_highway, car.getMpgHighway(), icon ), ViewType.DETAIL, hasDisclaimer );
            }
        }

        //Trim
        if ( !TextUtils.isEmpty( car.getTrimLevel() ) ) {
            // From trim onward, each detail is added only when its text is non-empty. The gallery,
            // tagline and mileage rows above always appear, with dashes when data is missing.
            addListItem( new DetailRow( R.drawable.ic_trim, R.string.showroom_details_trim_level, car.getTrimLevel() ), ViewType.DETAIL );
        }

        //Sub Trim
        if ( !TextUtils.isEmpty( car.getSubTrimLevel() ) ) {
            addListItem( new DetailRow( R.drawable.ic_trim, R.string.showroom_details_sub_trim_level, car.getSubTrimLevel() ), ViewType.DETAIL );
        }

        //Exterior Color
        if ( !TextUtils.isEmpty( car.getExteriorColor() ) ) {
            addListItem( new DetailRow( R.drawable.ic_exterior_color, R.string.showroom_details_exterior_color, car.getExteriorColor() ), ViewType.DETAIL );
        }

        //Interior Color
        if ( !TextUtils.isEmpty( car.getInteriorColor() ) ) {
            addListItem( new DetailRow( R.drawable.ic_interior_color, R.string.showroom_details_interior_color, car.getInteriorColor() ), ViewType.DETAIL );
        }

        //Interior description
        if ( !TextUtils.isEmpty( car.getInteriorDescription() ) ) {
            addListItem( new DetailRow( R.drawable.ic_interior_desc, R.string.showroom_details_interior_desc, car.getInteriorDescription() ), ViewType.DETAIL );
        }

        //Body Description
        if ( !TextUtils.isEmpty( car.getBodyDescription() ) ) {
            addListItem( new DetailRow( R.drawable.ic_body_desc, R.string.showroom_details_body_desc, car.getBodyDescription() ), ViewType.DETAIL );
        }

        //stock number
        if ( !TextUtils.isEmpty( car.getStockNumber() ) ) {
            addListItem( new DetailRow( R.drawable.ic_stock_number, R.string.showroom_details_stock_number, car.getStockNumber() ), ViewType.DETAIL );
        }

        //VIN
        if ( !TextUtils.isEmpty( car.getVin() ) ) {
            addListItem( new DetailRow( R.drawable.ic_vin, R.string.showroom_details_vin, car.getVin() ), ViewType.DETAIL );
        }
    }

    private void addTechSpecItems( ShowroomCar car ) {
        // Each addDetail call skips a null or empty value, so the section holds only the specs
        // that exist. The door count is passed through Integer.toString, which never yields an
        // empty string, so that row is always present; a count of 0 shows 0.
        ExpandableSection expandableFeatureSection = new ExpandableSection( getString( R.string.showroom_details_technical_specs ) );

        //Engine type
        expandableFeatureSection.addDetail( R.drawable.ic_engine, R.string.showroom_details_engine_type, car.getEngine() );

        //Engine description
        expandableFeatureSection.addDetail( R.drawable.ic_engine_desc, R.string.showroom_details_engine_desc, car.getEngineDescription() );

        //Engine size
        expandableFeatureSection.addDetail( R.drawable.ic_engine, R.string.showroom_details_engine_size, car.getEngineSize() );

        //Transmission
        expandableFeatureSection.addDetail( R.drawable.ic_transmission, R.string.showroom_details_transmission_type, car.getTransmission() );

        //Transmission description
        expandableFeatureSection.addDetail( R.drawable.ic_transmission_desc, R.string.showroom_details_transmission_desc, car.getTransmissionDesc() );

        //Payload capacity
        expandableFeatureSection.addDetail( R.drawable.ic_payload, R.string.showroom_details_payload_capacity, car.getPayloadCapacity() );

        //Seating capacity
        expandableFeatureSection.addDetail( R.drawable.ic_seating, R.string.showroom_details_seating_capacity, car.getSeatingCapacity() );

        //Wheelbase
        expandableFeatureSection.addDetail( R.drawable.ic_wheelbase, R.string.showroom_details_wheelbase, car.getWheelBase() );

        //Door count
        expandableFeatureSection.addDetail( R.drawable.ic_doorcount, R.string.showroom_details_doorcount, Integer.toString( car.getDoorCount() ) );

        //Drive train
        expandableFeatureSection.addDetail( R.drawable.ic_drivetrain, R.string.showroom_details_drivetrain, car.getDriveTrain() );

        // The tech spec section is added even when every other spec was empty. In that case its
        // holder hides the expand icon if the sub-item list is empty.
        addListItem( expandableFeatureSection, ViewType.EXPANDABLE_SECTION );
    }

    private void addFeatureItems( ShowroomCar car ) {
        // The features section exists only when at least one of the two lists is non-empty;
        // otherwise no row is added.
        if ( !MiscUtils.isEmpty( car.getDealerAddedFeatures() ) || !MiscUtils.isEmpty( car.getStandardFeatures() ) ) {
            ExpandableSection expandableFeatureSection = new ExpandableSection( getString( R.string.showroom_details_features ) );

            if ( !MiscUtils.isEmpty( car.getStandardFeatures() ) ) {
                // The localized header string is stored as a plain String sub-item next to the
                // features. populateFeatureRow later recognizes it by string equality and draws it
                // as an icon header, so a feature whose text equals a header string would render
                // as that header.
                expandableFeatureSection.addFeature( getString( R.string.showroom_details_standard_features ) );
                for ( String feature : car.getStandardFeatures() ) {
                    expandableFeatureSection.addFeature( feature );
                }
            }

            if ( !MiscUtils.isEmpty( car.getDealerAddedFeatures() ) ) {
                // Dealer-added features follow the standard ones under their own header. Empty
                // feature strings are dropped by addFeature.
                expandableFeatureSection.addFeature( getString( R.string.showroom_details_dealer_added_features ) );
                for ( String feature : car.getDealerAddedFeatures() ) {
                    expandableFeatureSection.addFeature( feature );
                }
            }

            addListItem( expandableFeatureSection, ViewType.EXPANDABLE_SECTION );
        }
    }

    /**
     * Appends a header and a detail row with no left icon and no value. DetailViewHolder turns
     * that row into a link when its resolved title matches a fixed text.
     */
    private void addCertifiedPreOwnedUrl(ShowroomCar car){
        addListItem(getString(R.string.showroom_details_certified_preowned), ViewType.HEADER);
        addListItem(new DetailRow(0, R.string.showroom_details_certified_preowned_detail, null), ViewType.DETAIL);
    }

    //**********************************************************************************************
    //************************** Disclaimer ********************************************************
    //**********************************************************************************************
    private void addDisclaimerItems( ShowroomCar car ) {

        // Each present disclaimer becomes a header row followed by the disclaimer text row. The
        // header string is also stored as the row's key, which the view holder does not display.
        if ( !TextUtils.isEmpty( car.getMechanicalDescription() ) ) {
            addListItem( getString( R.string.showroom_details_mechanical_standard_equipment ), ViewType.HEADER );
            // Of the three disclaimers, only the mechanical equipment row is added as clickable.
            addListItem( new DisclaimerRow( getString( R.string.showroom_details_mechanical_standard_equipment ), car.getMechanicalDescription() ), ViewType.DISCLAIMER, true );
        }
        if ( !TextUtils.isEmpty( car.getMpgDisclaimer() ) ) {
            addListItem( getString( R.string.showroom_details_mpg_disclaimer ), ViewType.HEADER );
            addListItem( new DisclaimerRow( getString( R.string.showroom_details_mpg_disclaimer ), car.getMpgDisclaimer() ), ViewType.DISCLAIMER );
        }
        // The pricing disclaimer needs both non-empty text and the car's display flag.
        if ( !TextUtils.isEmpty( car.getPricingDisclaimer() ) && car.displayPricingDisclaimer() ) {
            addListItem( getString( R.string.showroom_details_price_disclaimer ), ViewType.HEADER );
            addListItem( new DisclaimerRow( getString( R.string.showroom_details_price_disclaimer ), car.getPricingDisclaimer() ), ViewType.DISCLAIMER );
        }
    }

    //**********************************************************************************************
    //************************** Adapter Methods ***************************************************
    //**********************************************************************************************

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public int getViewTypeCount() {
        // One view type per enum constant gives the list separate recycle pools. A convertView
        // passed to getView therefore always comes from a row of the same type, which is what the
        // holder casts rely on.
        return ViewType.values().length;
    }

    @Override
    public int getItemViewType( int position ) {
        // Returns the stored ordinal, not the enum itself. getView converts it back with
        // ViewType.values().
        return getItem( position ).getViewType();
    }

    @Override
    public ListItem getItem( int position ) {
        return mItems.get( position );
    }

    @Override
    public long getItemId( int position ) {
        // Positions double as ids, which holds because items are only appended once and never
        // reordered.
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {

        // Indexing values() by the stored ordinal reverses the ordinal() call in addListItem. The
        // switch has a case for every constant, so convertView is assigned before the focus calls
        // below.
        ViewType viewType = ViewType.values()[getItemViewType( position )];
        switch ( viewType ) {
            case PRICE:
                convertView = initPriceRow( position, convertView, parent );
                break;
            case HEADER:
                convertView = initHeaderRow( position, convertView );
                break;
            case DETAIL:
                convertView = initDetailRow( position, convertView, parent, false );
                break;
            case EXPANDABLE_DETAIL:
                convertView = initDetailRow( position, convertView, parent, true );
                break;
            case FEATURE:
                convertView = initFeatureRow( position, convertView );
                break;
            case EXPANDABLE_SECTION:
                convertView = initExpandableSectionRow( position, convertView, parent );
                break;
            case DISCLAIMER:
                convertView = initDisclaimerRow( position, convertView, parent );
                break;
        }
        // Focusability is the inverse of the clickable flag given to addListItem. For example, the
        // image gallery row with images is not focusable, while a plain detail row is.
        convertView.setFocusable( !getItem( position ).isClickable() );
        convertView.setFocusableInTouchMode( !getItem( position ).isClickable() );

        return convertView;
    }


    //**********************************************************************************************
    //************************** Price Row *********************************************************
    //**********************************************************************************************

    private View initPriceRow( final int position, View convertView, ViewGroup parent ) {
        PriceViewHolder holder;
        // A fresh view gets its holder stored as the tag. A recycled view came from a PRICE row,
        // so the tag cast to PriceViewHolder holds.
        if ( convertView == null ) {
            convertView = mLayoutInflater.inflate( R.layout.showroom_details_price_item, parent, false );
            holder = new PriceViewHolder( convertView );
            convertView.setTag( holder );
        } else {
            holder = (PriceViewHolder)convertView.getTag();
        }

        // Passing position lets the holder read and write this row's slot in mRowStates when
        // restoring or toggling the breakdown.
        holder.populate( (PricingItem)getItem( position ).getData(), position );

        return convertView;
    }

    private View initExpandableSectionRow( final int position, View convertView, ViewGroup parent ) {
        ExpandableFeatureSectionViewHolder holder;
        if ( convertView == null ) {
            convertView = mLayoutInflater.inflate( R.layout.showroom_details_expandible_section, parent, false );
            holder = new ExpandableFeatureSectionViewHolder( convertView );
            convertView.setTag( holder );
        } else {
            holder = (ExpandableFeatureSectionViewHolder)convertView.getTag();
        }

        // The section object carries both the title and the mixed sub-item list that the holder
        // rebuilds on each bind.
        holder.populate( (ExpandableSection)getItem( position ).getData(), position );

        return convertView;
    }

    /**
     * Rebuilds the container from scratch on every bind, because a recycled row may still hold
     * another item's sub-rows. A divider goes first and after each sub-item, so n sub-items give
     * n+1 dividers; 3 items give 4. Inflating a divider with the container as root attaches it
     * immediately, while sub-rows are inflated unattached and added explicitly.
     */
    public static void inflateSubItems( LayoutInflater inflater, LinearLayout subItemsContainer, PricingItem pricingItem ) {
        subItemsContainer.removeAllViews();
        inflater.inflate( R.layout.horizontal_gray_divider, subItemsContainer );

        for ( PricingItem subItem : pricingItem.getItems() ) {
            View row = inflater.inflate( R.layout.showroom_details_price_sub_item, subItemsContainer, false );
            TextView name = (TextView)row.findViewById( R.id.name );
            name.setText( subItem.getName() );

            TextView value = (TextView)row.findViewById( R.id.value );
            // Unstyled sub-items carry a plus or minus prefix. Styled ones show only the currency
            // symbol.
            value.setText( formatCurrency( subItem.getValue(), !subItem.isStyled() ) );

            subItemsContainer.addView( row );
            inflater.inflate( R.layout.horizontal_gray_divider, subItemsContainer );
        }
    }

    /**
     * Builds a whole-unit currency string in the default locale's currency, replacing the locale's
     * own sign handling. With includePrefix, 1234.5 rounds HALF_UP to 1235 and, in a US locale,
     * formats as + $1,235, while -500 gives - $500. Without it, both prefixes are just the symbol,
     * so neither sign appears.
     */
    private static String formatCurrency( double amount, boolean includePrefix ) {
        DecimalFormat currencyFormat = (DecimalFormat)NumberFormat.getCurrencyInstance();
        String prefixPos = "";
        String prefixNeg = "";
        String symbol = currencyFormat.getCurrency().getSymbol();
        if ( includePrefix ) {
            prefixPos = "+ ";
            prefixNeg = "- ";
        }
        currencyFormat.setPositivePrefix( prefixPos + symbol );
        currencyFormat.setNegativePrefix( prefixNeg + symbol );
        // Clearing the negative suffix removes any trailing part the locale pattern adds to
        // negatives, such as a closing parenthesis in locales that wrap negative amounts.
        currencyFormat.setNegativeSuffix( "" );
        currencyFormat.setMaximumFractionDigits( 0 );
        // HALF_UP replaces DecimalFormat's default HALF_EVEN, so 2.5 becomes 3 rather than 2.
        currencyFormat.setRoundingMode( RoundingMode.HALF_UP );
        return currencyFormat.format( amount );
    }

    //**********************************************************************************************
    //************************** Header Row ********************************************************
    //**********************************************************************************************

    private View initHeaderRow( final int position, View convertView ) {
        HeaderView.ViewHolder holder;
        if ( convertView == null ) {
            // Header rows are built in code rather than inflated, and the holder wraps the
            // HeaderView itself.
            HeaderView headerView = new HeaderView( mLayoutInflater.getContext() );
            holder = new HeaderView.ViewHolder( headerView );
            convertView = headerView;
            convertView.setTag( holder );
        } else {
            holder = (HeaderView.ViewHolder)convertView.getTag();
        }

        // Header items carry their title string directly as data.
        holder.populate( (String)getItem( position ).getData() );

        return convertView;
    }

    //**********************************************************************************************
    //************************** Detail Row ********************************************************
    //**********************************************************************************************

    private View initDetailRow( final int position, View convertView, ViewGroup parent, boolean isExpandable ) {
        DetailViewHolder holder;
        if ( convertView == null ) {
            // The layout is chosen only when inflating. A recycled view still has the right
            // layout, because DETAIL and EXPANDABLE_DETAIL are separate view types.
            if (isExpandable){
                convertView = mLayoutInflater.inflate( R.layout.car_detail_expandable_list_item, parent, false );
            } else {
                convertView = mLayoutInflater.inflate( R.layout.car_detail_list_item, parent, false );
            }
            holder = new DetailViewHolder( convertView );
            convertView.setTag( holder );
        } else {
            holder = (DetailViewHolder)convertView.getTag();
        }

        holder.populate( (DetailRow)getItem( position ).getData() );

        return convertView;
    }

    /**
     * Used both for top-level list rows and for rows built inside expandable sections. All four
     * ids must exist in whichever layout it is given.
     */
    private static class DetailViewHolder {
        private ImageView mIconLeft;
        private ImageView mIconRight;
        private TextView mTitle;
        private TextView mValue;

        public DetailViewHolder( View rowView ) {
            mIconLeft = (ImageView)rowView.findViewById( R.id.icon_left );
            mIconRight = (ImageView)rowView.findViewById( R.id.icon_right );
            mTitle = (TextView)rowView.findViewById( R.id.title );
            mValue = (TextView)rowView.findViewById( R.id.value );

        }

        public void populate( DetailRow item ) {
            mIconLeft.setImageResource( item.getLeftIconResId() );
            // A right icon id of 0 hides the icon with GONE, which is how rows without a caret or
            // info icon give up that space.
            if ( item.getRightIconResId() > 0 ) {
                mIconRight.setImageResource( item.getRightIconResId() );
                mIconRight.setVisibility( View.VISIBLE );
            } else {
                mIconRight.setVisibility( View.GONE );
            }
            if (item.getTitle() != null ){
                // A title equal to this text, ignoring case, is rendered as an HTML link to the
                // fragment's static url text, and the left icon and value are hidden. Any other
                // title makes both visible again, since a recycled view may have last shown the
                // link row.
                if (item.getTitle().equalsIgnoreCase("Certified Pre-Owned Details")) {
                    String urlString=ShowroomDetailsFragment.url_text;
                    mTitle.setClickable(true);
                    mTitle.setText(Html.fromHtml("<a href="+urlString+" >Certified Pre-Owned Details"+"</a>"));
                    // LinkMovementMethod makes the anchor inside the TextView respond to taps.
                    mTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    mIconLeft.setVisibility(View.GONE);
                    mValue.setVisibility(View.GONE);

                } else {
                    mTitle.setText( item.getTitle() );
                    mValue.setVisibility(View.VISIBLE);
                    mIconLeft.setVisibility(View.VISIBLE);
                }
            }

            // Null or empty values show the dashes string, which is how absent details still get a
            // visible row.
            if ( !TextUtils.isEmpty( item.getValue() ) ) {
                mValue.setText( item.getValue() );
            } else {
                mValue.setText( R.string.common_dashes );
            }
        }
    }

    /**
     * Describes one detail line. The title resource is resolved to a string at construction, so
     * the text comes from the resources in effect when setData ran.
     */
    public static class DetailRow {
        @DrawableRes
        private int mLeftIconResId;
        private String mTitle;
        private String mValue;
        @DrawableRes
        private int mRightIconResId;

        protected DetailRow( @DrawableRes int leftIconResId, @StringRes int titleResId, String value ) {
            this( leftIconResId, titleResId, value, 0 );
        }

        /**
         * Integer constructor for numeric values such as MPG. It passes a null value through the
         * main constructor and then overwrites it with the formatted number.
         */
        protected DetailRow( @DrawableRes int leftIconResId, @StringRes int titleResId, int value, int rightIconResId ) {
            this( leftIconResId, titleResId, null, rightIconResId );
            mValue = formatIntegerValue( value );
        }

        protected DetailRow( @DrawableRes int leftIconResId, @StringRes int titleResId, String value, int rightIconResId ) {
            mLeftIconResId = leftIconResId;
            mTitle = getString( titleResId );
            mValue = value;
            mRightIconResId = rightIconResId;
        }

        private String formatIntegerValue( int value ) {
            // Non-negative numbers print as digits and negatives become the dashes string, so 28
            // shows 28 and -1 shows dashes.
            return value >= 0 ? Integer.toString( value ) : getString( R.string.common_dashes );
        }

        @DrawableRes
        public int getLeftIconResId() {
            return mLeftIconResId;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getValue() {
            return mValue;
        }

        @DrawableRes
        public int getRightIconResId() {
            return mRightIconResId;
        }
    }

    /**
     * Titled group of sub-items that can mix DetailRow objects and plain strings. The section
     * holder picks a layout for each sub-item by its runtime type.
     */
    private static class ExpandableSection {
        private String mTitle;
        private List<Object> mSubItems;

        public ExpandableSection( String title ) {
            mTitle = title;
        }

        /**
         * Created on first use, so callers never see null and an untouched section reports an
         * empty list.
         */
        public List<Object> getSubItems() {
            if ( mSubItems == null ) {
                mSubItems = new ArrayList<>();
            }
            return mSubItems;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle( String title ) {
            mTitle = title;
        }

        /**
         * Returns whether a row was added. Empty or null values are skipped, so missing specs
         * leave no gap in the section.
         */
        public boolean addDetail( @DrawableRes int leftDrawableId, @StringRes int titleResourceId, String value ) {
            if ( TextUtils.isEmpty( value ) ) {
                return false;
            }
            getSubItems().add( new DetailRow( leftDrawableId, titleResourceId, value ) );
            return true;
        }

        private boolean addFeature( String value ) {
            if ( TextUtils.isEmpty( value ) ) {
                return false;
            }
            getSubItems().add( value );
            return true;
        }
    }

    /**
     * An inner class so it can be created from the section holder. It shows a feature header as an
     * icon and title, or a plain feature as value text only.
     */
    private class FeatureViewHolder {
        private ImageView mIcon;
        private TextView mTitle;
        private TextView mValue;

        public FeatureViewHolder( View rowView ) {
            mIcon = (ImageView)rowView.findViewById( R.id.icon );
            mTitle = (TextView)rowView.findViewById( R.id.title );
            mValue = (TextView)rowView.findViewById( R.id.value );
        }

        /**
         * Icon and title are hidden at the start of each bind and shown only when filled, so
         * header and plain feature rows can share a recycled view. Icon ids of 0 or less, such as
         * the -1 from populateFeatureRow, leave the icon hidden.
         */
        public void populate( String value, String title, int iconRes ) {
            mIcon.setVisibility( View.GONE );
            mTitle.setVisibility( View.GONE );
            mIcon.setVisibility( View.INVISIBLE );

            if ( !TextUtils.isEmpty( value ) ) {
                mValue.setText( value );
                mValue.setVisibility( View.VISIBLE );
            }

            if ( !TextUtils.isEmpty( title ) ) {
                mTitle.setText( title );
                mTitle.setVisibility( View.VISIBLE );
            }

            if ( iconRes > 0 ) {
                mIcon.setImageResource( iconRes );
                mIcon.setVisibility( View.VISIBLE );
            }
        }
    }

    //**********************************************************************************************
    //************************** Feature Row *******************************************************
    //**********************************************************************************************

    private View initFeatureRow( final int position, View convertView ) {
        FeatureViewHolder holder;
        if ( convertView == null ) {
            convertView = mLayoutInflater.inflate( R.layout.showroom_details_feature_item, null );
            holder = new FeatureViewHolder( convertView );
            convertView.setTag( holder );
        } else {
            holder = (FeatureViewHolder)convertView.getTag();
        }

        populateFeatureRow( holder, (String)getItem( position ).getData() );

        return convertView;
    }

    /**
     * Classifies a string by comparing it with the two localized header strings. A match becomes a
     * header with its icon and no value; anything else becomes value text with no title and no
     * icon.
     */
    private void populateFeatureRow( FeatureViewHolder holder, String rowItem ) {
        String title = rowItem;
        int iconResId;
        String value;
        if ( title.equals( getString( R.string.showroom_details_dealer_added_features ) ) ) {
            iconResId = R.drawable.ic_dealer_feature;
            value = null;
        } else if ( title.equals( getString( R.string.showroom_details_standard_features ) ) ) {
            iconResId = R.drawable.ic_standard_feature;
            value = null;
        } else {
            value = rowItem;
            title = null;
            iconResId = -1;
        }
        holder.populate( value, title, iconResId );
    }

    //**********************************************************************************************
    //************************** Disclaimer Row ****************************************************
    //**********************************************************************************************

    private View initDisclaimerRow( final int position, View convertView, ViewGroup parent ) {
        DisclaimerViewHolder holder;
        if ( convertView == null ) {
            // Inflated against the parent without attaching, so the layout's own parameters apply;
            // the adapter returns the view for the list to attach.
            convertView = mLayoutInflater.inflate( R.layout.showroom_details_disclaimer_item, parent, false );
            holder = new DisclaimerViewHolder( convertView );
            convertView.setTag( holder );
        } else {
            holder = (DisclaimerViewHolder)convertView.getTag();
        }

        holder.populate( (DisclaimerRow)getItem( position ).getData() );

        return convertView;
    }

    /**
     * The row layout's root is the ExpandableTextView itself, so the row view is cast directly
     * instead of looked up by id. Only the value text is shown.
     */
    private static class DisclaimerViewHolder {
        private ExpandableTextView mValue;

        public DisclaimerViewHolder( View rowView ) {
            mValue = (ExpandableTextView)rowView;
        }

        public void populate( DisclaimerRow item ) {
            mValue.setText( item.getValue() );
        }
    }

    public static class DisclaimerRow {
        private String mKey;
        private String mValue;

        public DisclaimerRow( String key, String value ) {
            mValue = value;
            mKey = key;
        }

        public String getValue() {
            return mValue;
        }

        public String getKey() {
            return mKey;
        }
    }

    //**********************************************************************************************
    //************************** Expandable Section Rows *******************************************
    //**********************************************************************************************

    private class ExpandableSectionViewHolder {
        /**
         * Subclasses need a layout that contains sub_items_container and expand_icon. The
         * container holds the sub-rows that expanding reveals.
         */
        private LinearLayout mSubItemsContainer;
        private ImageView mExpandIcon;

        public ExpandableSectionViewHolder( View rowView ) {
            mExpandIcon = (ImageView)rowView.findViewById( R.id.expand_icon );
            mSubItemsContainer = (LinearLayout)rowView.findViewById( R.id.sub_items_container );
        }

        /**
         * Restores the saved state on a possibly recycled view. The view's current visibility may
         * belong to another position, so the saved slot decides, and null slots collapse.
         */
        protected void initRowState( int position ) {
            if ( mRowStates[position] == RowState.EXPANDED ) {
                expandSubItems( position );
            } else {
                collapseSubItems( position );
            }
        }

        protected LinearLayout getSubItemsContainer() {
            return mSubItemsContainer;
        }

        protected ImageView getExpandIcon() {
            return mExpandIcon;
        }

        /**
         * Decides from the container's current visibility. Expanding and collapsing keep that
         * visibility and the saved slot in step, so either could be read.
         */
        protected void toggleRowState( int position ) {
            if ( mSubItemsContainer.getVisibility() == View.VISIBLE ) {
                collapseSubItems( position );
            } else {
                expandSubItems( position );
            }
        }

        protected void expandSubItems( int position ) {
            mSubItemsContainer.setVisibility( View.VISIBLE );
            mExpandIcon.setImageResource( R.drawable.ic_collapse_item );
            // Recording the state by position is what lets the row come back expanded after
            // scrolling recycles its view.
            mRowStates[position] = RowState.EXPANDED;
        }

        protected void collapseSubItems( int position ) {
            mSubItemsContainer.setVisibility( View.GONE );
            mExpandIcon.setImageResource( R.drawable.ic_expand_item );
            mRowStates[position] = RowState.COLLAPSED;
        }
    }

    /**
     * Holder for collapsible sections. The toggle is attached to the expand icon only, not to the
     * whole row.
     */
    private class ExpandableFeatureSectionViewHolder extends ExpandableSectionViewHolder {
        private HeaderView mHeader;

        public ExpandableFeatureSectionViewHolder( View rowView ) {
            super( rowView );
            mHeader = (HeaderView)rowView.findViewById( R.id.header );
        }

        public void populate( final ExpandableSection expandableFeatureItem, final int position ) {
            mHeader.setText( expandableFeatureItem.getTitle() );

            // A section with no sub-items shows no expand icon and drops any listener left from an
            // earlier binding of the recycled view.
            if ( !MiscUtils.isEmpty( expandableFeatureItem.getSubItems() ) ) {
                inflateSubItems( mLayoutInflater, getSubItemsContainer(), expandableFeatureItem.getSubItems() );

                // State is restored after the sub-rows are rebuilt, so the new container gets the
                // saved visibility.
                initRowState( position );
                getExpandIcon().setVisibility( View.VISIBLE );
                // A new listener is set on each bind, so the captured position always matches the
                // item now shown.
                getExpandIcon().setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        toggleRowState( position );
                    }
                } );
            } else {
                getExpandIcon().setVisibility( View.GONE );
                getExpandIcon().setOnClickListener( null );
            }
        }

        /**
         * Unlike the pricing version, dividers go first and between rows but not after the last
         * one, so n sub-items give n dividers; 3 rows give 3. Objects that are neither DetailRow
         * nor String add no row but still count for the last-row test.
         */
        private void inflateSubItems( LayoutInflater inflater, LinearLayout subItemsContainer, List<Object> subItems ) {
            subItemsContainer.removeAllViews();
            inflater.inflate( R.layout.horizontal_gray_divider, subItemsContainer );

            for ( int i = 0; i < subItems.size(); i++ ) {
                Object item = subItems.get( i );
                boolean addDivider = i != subItems.size() - 1;

                if ( item instanceof DetailRow ) {
                    inflateDetailSubItem( inflater, subItemsContainer, (DetailRow)item, addDivider );
                } else if ( item instanceof String ) {
                    inflateFeatureSubItem( inflater, subItemsContainer, (String)item, addDivider );
                }
            }
        }

        private void inflateDetailSubItem( LayoutInflater inflater, LinearLayout subItemsContainer, DetailRow subItem, boolean addDivider ) {
            // A holder is built for each sub-row and then discarded, since these rows are rebuilt
            // on every bind rather than recycled.
            View row = inflater.inflate( R.layout.car_detail_list_item, subItemsContainer, false );
            DetailViewHolder detailViewHolder = new DetailViewHolder( row );
            detailViewHolder.populate( subItem );
            subItemsContainer.addView( row );

            if ( addDivider ) {
                inflater.inflate( R.layout.horizontal_gray_divider, subItemsContainer );
            }
        }

        private void inflateFeatureSubItem( LayoutInflater inflater, LinearLayout subItemsContainer, String feature, boolean addDivider ) {
            View row = inflater.inflate( R.layout.showroom_details_feature_item, subItemsContainer, false );
            FeatureViewHolder viewHolder = new FeatureViewHolder( row );
            // Shares populateFeatureRow with top-level feature rows, so header strings inside the
            // section get their icons.
            populateFeatureRow( viewHolder, feature );
            subItemsContainer.addView( row );

            if ( addDivider ) {
                inflater.inflate( R.layout.horizontal_gray_divider, subItemsContainer );
            }
        }
    }

    /**
     * Extends the expandable holder so a price item with sub-items can fold out a breakdown. The
     * price layout must therefore provide the expand_icon and sub_items_container ids too. Here
     * the whole row toggles, not just the icon.
     */
    private class PriceViewHolder extends ExpandableSectionViewHolder {
        private iM3TextView mName;
        private iM3TextView mValue;
        private View mRowView;

        public PriceViewHolder( View rowView ) {
            super( rowView );
            mRowView = rowView;
            mName = (iM3TextView)rowView.findViewById( R.id.name );
            mValue = (iM3TextView)rowView.findViewById( R.id.value );
        }

        public void populate( final PricingItem item, final int position ) {
            mName.setText( item.getName() );
            // Styled items show the amount without a sign prefix and use the larger text style set
            // below.
            mValue.setText( formatCurrency( item.getValue(), !item.isStyled() ) );
            setStyled( item.isStyled() );

            // Price items with sub-items show the expand icon and toggle the breakdown on a row
            // tap. Items without them hide the icon and clear any row listener left by a recycled
            // view.
            if ( !MiscUtils.isEmpty( item.getItems() ) ) {
                inflateSubItems( mLayoutInflater, getSubItemsContainer(), item );

                initRowState( position );
                getExpandIcon().setVisibility( View.VISIBLE );
                mRowView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        toggleRowState( position );
                    }
                } );
            } else {
                getExpandIcon().setVisibility( View.GONE );
                mRowView.setOnClickListener( null );
            }
        }

        /**
         * Both branches set size, color and font on both texts, so a recycled view never keeps the
         * other style. Styled rows use bold light text at 20sp for the name and 24sp for the
         * value; others use secondary-color text at 18sp and 22sp.
         */
        private void setStyled( boolean value ) {
            Resources resources = MainApp.getInstance().getResources();
            if ( value ) {
                mName.setTextSize( TypedValue.COMPLEX_UNIT_SP, 20 );
                mName.setTextColor( resources.getColor( R.color.dc_instance_text_light ) );
                mName.setFont( getString( R.string.font_helvetica_bold ) );

                mValue.setTextSize( TypedValue.COMPLEX_UNIT_SP, 24 );
                mValue.setTextColor( resources.getColor( R.color.dc_instance_text_light ) );
                mValue.setFont( getString( R.string.font_helvetica_bold ) );
            } else {
                mName.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
                mName.setTextColor( resources.getColor( R.color.secondary_text ) );
                mName.setFont( getString( R.string.font_eurostile_medium ) );

                mValue.setTextSize( TypedValue.COMPLEX_UNIT_SP, 22 );
                mValue.setTextColor( resources.getColor( R.color.secondary_text ) );
                mValue.setFont( getString( R.string.font_helvetica_medium ) );
            }
        }
    }
}
