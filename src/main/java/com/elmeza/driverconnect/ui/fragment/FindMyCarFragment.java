/*
 * Lets the user save the map's current my-location fix, together with free-text notes, as the
 * car's position, and later start walking navigation back to it. The saved CarLocation is held by
 * APP. onCreateView copies the reference into mCarLocation, or creates a blank one, and the notes
 * watcher keeps editing that object. It is written back to APP only when the user sets a location.
 * A LocationService bound in onCreate asks for one fix so the camera can pan to the user, and
 * onDestroy unbinds it. The MapView's lifecycle calls are forwarded from onCreateView, onResume,
 * onPause and onDestroy.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.CarLocation;
import com.elmeza.driverconnect.domainobjects.legacy.ToolModule;
import com.elmeza.driverconnect.services.LocationService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selbetia.toolkit.utils.iM3LocationHelper;
import com.selbetia.toolkit.utils.iM3Logger;

public class FindMyCarFragment extends BaseFragment implements View.OnClickListener
{
    private Button mBtnFindCar;
    private Button mBtnSetLocation;
    private EditText mEtxNotes;

    /**
     * This is non-null once onCreateView has run. The notes watcher and setLocation both write
     * into it.
     */
    private CarLocation mCarLocation;

    //Map variables
    private GoogleMap mMap;
    /**
     * The map can be null when getMap fails, which is why every use of mMap checks for null first.
     */
    private MapView mMapView;

    //Location variables
    private LocationService mLocationService;

    public static FindMyCarFragment newInstance()
    {
        return new FindMyCarFragment();
    }

    // region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Binding starts here, before any view exists. mLocationService is set later,
        // asynchronously, in mServiceConnection.
        bindLocationService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.find_my_car_fragment, container, false);

        mBtnFindCar = (Button) view.findViewById(R.id.btn_find_car);
        mBtnSetLocation = (Button) view.findViewById(R.id.btn_set_location);
        mEtxNotes = (EditText) view.findViewById(R.id.notes);

        mBtnFindCar.setOnClickListener(this);
        mBtnSetLocation.setOnClickListener(this);
        // The watcher is attached before the saved notes are restored below. The restore therefore
        // fires onTextChanged, which is why mCarLocation must already be assigned at that point.
        mEtxNotes.addTextChangedListener(mNotesTextWatcher);

        initMap(view, savedInstanceState);

        // if there is a car location, update map
        mCarLocation = APP.getCarLocation();

        if (mCarLocation != null)
        {
            //Update notes EditText
            mEtxNotes.setText(mCarLocation.getNotes());

            //Update map with car location
            addCarMarker(mCarLocation.getLocation());
        }
        else
        {
            // A blank CarLocation gives the notes watcher and setLocation an object to write into.
            // APP does not see it until setLocation stores it.
            mCarLocation = new CarLocation();
        }

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        setActionBarTitle(APP.getModuleTitle(ToolModule.FIND_CAR));

        if (mMap != null)
        {
            // This is the fallback camera target when the device has no last-known location.
            LatLng cameraPosition = LocationService.UNITED_STATES_COORDINATES;

            // If a last known location is available, move camera to it
            Location userLocation = iM3LocationHelper.getLastKnownLocation(getActivity());

            if (userLocation != null)
            {
                cameraPosition = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
            }

            mMap.moveCamera(CameraUpdateFactory.newLatLng(cameraPosition));
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // Enabling the my-location layer is what lets setLocation read a fix through
            // mMap.getMyLocation().
            mMap.setMyLocationEnabled(true);
        }

        if (mMapView != null)
        {
            // The MapView must be resumed and paused along with the fragment. That is why these
            // forwarding calls sit in onResume, onPause and onDestroy.
            mMapView.onResume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (mMapView != null)
        {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Leaving this screen puts the action bar title back to the tools title.
        setActionBarTitle(getString(R.string.tools_title));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (mMapView != null)
        {
            mMapView.onDestroy();
        }

        unbindLocationService();
    }
    // endregion

    @Override
    public void onClick(View v)
    {
        if (v == mBtnFindCar)
        {
            findCar();
        }
        else if (v == mBtnSetLocation)
        {
            setLocation();
        }
    }

    private void initMap(View v, Bundle savedInstanceState)
    {
        mMapView = (MapView) v.findViewById(R.id.map);

        // The maps library is initialized before the MapView is created and before the map is
        // fetched.
        MapsInitializer.initialize(getActivity());

        // The saved state is forwarded to MapView.onCreate, which has to run before getMap below.
        mMapView.onCreate(savedInstanceState);

        mMap = mMapView.getMap();
    }

    private void setLocation()
    {
        Location location = null;

        if (mMap != null)
        {
            // The position comes from the map's my-location layer, not from LocationService, and
            // it stays null until the layer has a fix.
            location = mMap.getMyLocation();
        }

        if (location != null)
        {
            // The notes typed so far are already in mCarLocation, so the position and the notes
            // are saved to APP together.
            mCarLocation.setLocation(location);

            //Save car location
            APP.setCarLocation(mCarLocation);

            //Display user car location
            addCarMarker(location);

            showToast(getString(R.string.tools_find_car_location_saved));
        }
        else
        {
            // A missing fix is explained differently depending on whether the GPS and network
            // providers are both off or whether a fix is still pending.
            if (!isLocationServicesEnabled())
            {
                showToast(getString(R.string.tools_find_car_error_location_services_disabled));
            }
            else
            {
                showToast(getString(R.string.tools_find_car_error_location_fix_pending));
            }
        }
    }

    private void addCarMarker(Location location)
    {
        // The map may be unavailable and a saved car location may have no position
        if (mMap == null || location == null)
        {
            return;
        }

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng).icon(BitmapDescriptorFactory.defaultMarker());

        // The car's marker is the only one on the map: a new one replaces it
        mMap.clear();
        mMap.addMarker(markerOptions);
    }

    private void findCar()
    {
        if (APP.getCarLocation() != null)
        {
            Location location = APP.getCarLocation().getLocation();

            // A missing location, or a latitude or longitude of exactly 0.0, counts as no usable
            // position. In that case nothing happens and no toast is shown.
            if (location != null && location.getLatitude() != 0.0 && location.getLongitude() != 0.0)
            {
                //Link to google maps app
                try
                {
                    // The URI asks a navigation app for walking directions. For example, latitude
                    // 40.5 and longitude -74.2 give "google.navigation:ll=40.5,-74.2&mode=w".
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:ll="
                            + location.getLatitude() + "," + location.getLongitude() + "&mode=w"));

                    startActivity(i);
                }
                catch (Exception e)
                {
                    // If no installed app handles the intent, startActivity throws. The exception
                    // is logged and the user sees a toast instead of a crash.
                    iM3Logger.e(e);

                    showToast(getString(R.string.tools_find_car_navigation_error));
                }
            }
        }
        else
        {
            showToast(getString(R.string.tools_find_car_no_saved_location));
        }
    }

    // region Location
    private TextWatcher mNotesTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            //Save note in car location
            mCarLocation.setNotes(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    private ServiceConnection mServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            // We've bound to LocationService, cast the IBinder and get LocationService instance
            LocationService.LocalBinder binder = (LocationService.LocalBinder) service;
            // The binder is the service's LocalBinder, so the cast gives direct access to the
            // LocationService instance.
            mLocationService = binder.getService();
            mLocationService.setLocationUpdateListener(mLocationListener);

            // Request location update immediately in order to determine user location quickly
            mLocationService.requestSingleLocationUpdate(6000);
        }

        @Override
        public void onServiceDisconnected(ComponentName className)
        {
            // Clearing the reference also makes unbindLocationService skip the unbind call.
            mLocationService = null;
        }
    };

    private LocationService.UpdateListener mLocationListener = new LocationService.UpdateListener()
    {
        @Override
        public void onSingleLocationUpdateReceived(Location location)
        {
            //If google maps is ready, update camera with current location
            if (mMap != null && location != null)
            {
                // The camera animates to the fresh fix, replacing the position that onResume set
                // from the last-known location.
                mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(),
                        location.getLongitude())));
            }

        }
    };
    private void bindLocationService()
    {
        getActivity().bindService(new Intent(getActivity(), LocationService.class),
                mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindLocationService()
    {
        // Unbind from the LocationService
        if (mLocationService != null)
        {
            // The guard means unbinding happens only after onServiceConnected has set
            // mLocationService. If the fragment is destroyed before the connection arrives, no
            // unbind is attempted.
            getActivity().unbindService(mServiceConnection);
        }
    }

    private boolean isLocationServicesEnabled()
    {
        // Check if either GPS or Network location services is enabled
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context
                .LOCATION_SERVICE);

        // Either provider being enabled is enough for the pending-fix message in setLocation.
        return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
    // endregion
    
    @Override
    public String getScreenName()
    {
        return "Tools - Car Tracker";
    }    
}
