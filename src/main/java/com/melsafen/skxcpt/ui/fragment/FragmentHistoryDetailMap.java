/*
 * Shows a work order's recorded patrol track on an AMap map: the track from the work order detail
 * is drawn as blue polylines with start and end markers, and the camera is fitted to all drawn
 * points. onCreateView forwards creation to the MapView, sets up the map in initMap and only then
 * calls initData, which passes the detail's total path to initMapPath. Turning on the my-location
 * layer makes the map call the location source's activate, which binds PatrolingLocationService
 * and relays its fixes to the map's location dot. latLngsOfBunds is shared by the history drawing
 * and the first live fix, so the camera can cover both. The fragment forwards its lifecycle
 * callbacks to the MapView and unbinds the service in onDestroy.
 */
package com.melsafen.skxcpt.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseFragment;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkOrderDetailJson;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.PatrolingLocationService;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.entity.PatrolingPoint;
import com.melsafen.skxcpt.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FragmentHistoryDetailMap extends BaseFragment {

    /**
     * Argument key that, despite its name, carries the WorkOrderDetailJson; the WorkOrderJson
     * travels under EXTRA_WorkOrder.
     */
    public static final String EXTRA_workOrderJson = "EXTRA_workOrderJson";
    public static final String EXTRA_WorkOrder = "EXTRA_WorkOrder";

    WorkOrderJson workOrderJson = null;
    WorkOrderDetailJson workOrderDetailJson = null;
    private MapView mapView;
    private AMap mMap;
    private LocationSource.OnLocationChangedListener mListener;
    PatrolingLocationService mapLocationService;
    /**
     * Every point drawn by initMapPath plus the first live fix; once it holds two or more points,
     * the camera is fitted to their bounds.
     */
    List<LatLng> latLngsOfBunds = new ArrayList<LatLng>();

    ServiceConnection serviceConnection;
    /**
     * Cleared after the first successful fix, so the camera is fitted to the live position only
     * once per fragment instance.
     */
    boolean isFirstLocationChanged = true;
    /**
     * Both objects go into the arguments bundle as Serializable and are read back in initData,
     * which uses the detail object's total path directly, so the detail must not be null.
     */
    public static FragmentHistoryDetailMap newInstance(WorkOrderJson workOrderJson,WorkOrderDetailJson workOrderDetailJson) {
        FragmentHistoryDetailMap fragment = new FragmentHistoryDetailMap();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_WorkOrder, workOrderJson);
        args.putSerializable(EXTRA_workOrderJson, workOrderDetailJson);
        fragment.setArguments(args);
        return fragment;
    }


    public FragmentHistoryDetailMap() {
        // Required empty public constructor
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_history_detail_map;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs each host lifecycle event forwarded; onPause, onSaveInstanceState and
        // onDestroy below do the same.
        mapView.onResume();
    }

    /**
     * Passes null as the planned route, so only the recorded-track part of initMapPath runs;
     * without arguments nothing is drawn.
     */
    private void initData() {
        if (getArguments() != null) {
            workOrderJson = (WorkOrderJson) getArguments().getSerializable(EXTRA_WorkOrder);
            workOrderDetailJson = (WorkOrderDetailJson) getArguments().getSerializable(EXTRA_workOrderJson);
            patrolingPoints_true = workOrderDetailJson.getTotalPath();
            initMapPath(null,patrolingPoints_true);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and its MapView are set up here; initView has no body.
        View view = inflater.inflate(R.layout.fragment_history_detail_map, container, false);
        mapView = (MapView) view.findViewById(R.id.mapView);
        // MapView.onCreate must run before getMap in initMap, and initMap must run before initData
        // because initMapPath draws on mMap.
        mapView.onCreate(savedInstanceState);
        initMap();
        initData();
        return view;
    }

    /**
     * While true, each successful live fix is appended to polyline_true; it starts false.
     */
    boolean canUploadWorkPath = false; // 开始更新位置



    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
            }
        }
    };

    /**
     * Gets the map once, installs a location source backed by PatrolingLocationService, shows the
     * location button and zooms to level 17. The source is set before setMyLocationEnabled(true),
     * which is what leads the map to call activate.
     */
    private void initMap() {
        PermissionUtils.requestPermission(getActivity(), 6, mPermissionGrant);
        if (mMap == null) {
            mMap = mapView.getMap();
        }
        mMap.setLocationSource(new LocationSource() {
                                   @Override
                                   public void activate(OnLocationChangedListener listener) {
                                       // Kept so fixes from the service can be pushed to the map's
                                       // location layer.
                                       mListener = listener;
                                       // setClass targets PatrolingLocationService directly, so
                                       // the bind does not depend on resolving the action string.
                                       Intent intent = new Intent("com.melsafen.skxcpt.PatrolingLocationService")
                                               .setClass(getActivity(), PatrolingLocationService.class);
                                       //服务连接
                                       serviceConnection = new ServiceConnection() {
                                           @Override
                                           public void onServiceConnected(ComponentName name, IBinder service) {
                                               // The binder is cast to the service's MsgBinder; the
                                               // service object it returns then receives both
                                               // listeners.
                                               mapLocationService = ((PatrolingLocationService.MsgBinder) service).getService();
                                               //回传服务给view，由view调用服务中的方法
                                               if (mapLocationService != null) {
                                                   mapLocationService.setOnLocationChangedListener(new PatrolingLocationService.OnLocationChangedListener() {
                                                       @Override
                                                       public void OnLocationChanged(AMapLocation mapLocation) {

                                                           // Null or failed fixes are dropped, so on errors the
                                                           // dot, the camera and the live line all stay as they
                                                           // were.
                                                           if (mapLocation != null && mapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                                                               mListener.onLocationChanged(mapLocation);


                                                               // On the first good fix the current position joins
                                                               // the history points; with at least two points, for
                                                               // example a one-point track plus this fix, the
                                                               // camera is fitted to both with 150 padding. The
                                                               // flag is cleared even when fewer than two points
                                                               // exist.
                                                               if (isFirstLocationChanged) {
                                                                   latLngsOfBunds.add(new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude()));
                                                                   if (latLngsOfBunds.size() >= 2) {
                                                                       LatLngBounds.Builder buider = new LatLngBounds.Builder();
                                                                       for (LatLng latLng0 : latLngsOfBunds) {
                                                                           buider.include(latLng0);
                                                                       }
                                                                       final LatLngBounds boundsOfEnd = buider.build();
                                                                       mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsOfEnd, 150));
                                                                   }
                                                                   isFirstLocationChanged = false;
                                                               }
                                                               if (canUploadWorkPath) {
                                                                   LatLng latLng = new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
                                                                   // The first fix while canUploadWorkPath is true
                                                                   // starts a new blue line; later fixes are appended
                                                                   // by reading the point list, adding to it and
                                                                   // setting it back.
                                                                   if (polyline_true == null) {
                                                                       polyline_true = mMap.addPolyline(
                                                                               new PolylineOptions().add(latLng)
                                                                                       .color(Color.BLUE)
                                                                                       .useGradient(true)
                                                                                       .width(10));
                                                                   } else {
                                                                       List<LatLng> latLngs = polyline_true.getPoints();
                                                                       latLngs.add(latLng);
                                                                       polyline_true.setPoints(latLngs);
                                                                   }
                                                               }
                                                           }
                                                       }
                                                   });
                                                   mapLocationService.setUpLoadWorkPathSuccessListern(new PatrolingLocationService.UpLoadWorkPathSuccessListern() {
                                                       @Override
                                                       public void upLoadWorkPathSuccess(String msg) {
                                                           // Shows the message the service passes after a
                                                           // successful upload.
                                                           showToast(msg);
                                                       }
                                                   });
                                               }
                                           }

                                           @Override
                                           public void onServiceDisconnected(ComponentName name) {

                                           }
                                       };
                                       // BIND_AUTO_CREATE creates the service if needed; the
                                       // connection is kept in a field so onDestroy can unbind it.
                                       getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

                                   }

                                   @Override
                                   public void deactivate() {

                                   }
                               }
        );
        UiSettings mUiSettings = mMap.getUiSettings();
        mUiSettings.setMyLocationButtonEnabled(true); //显示默认的定位按钮
        // Initial zoom; the bounds-fitting camera moves later replace it when there are at least
        // two points.
        mMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        mMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        mMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);


    }

    /**
     * Recorded track points of the work order detail, set in initData.
     */
    List<PatrolingPoint> patrolingPoints_true = null;


    List<List<LatLng>> latLngsWorks = new ArrayList<List<LatLng>>();
    List<List<LatLng>> latLngsPlans = new ArrayList<List<LatLng>>();

    PolylineOptions polylineOptions;
    /**
     * Live track built from service fixes; created on the first fix received while
     * canUploadWorkPath is true.
     */
    Polyline polyline_true;
    Polyline polyline_plan;
    /**
     * One polyline per track segment drawn by initMapPath.
     */
    List<Polyline> polylines_true;
    PolylineOptions polylineOptions_plan;

    /**
     * Draws an optional planned route in green and the recorded track in blue, adding every drawn
     * point to latLngsOfBunds, then fits the camera once the map has loaded. Either list may be
     * null or empty, and its part is then skipped.
     */
    private void initMapPath(List<LatLng> latLngs, List<PatrolingPoint> patrolingPointsIn) {
        //先计划路线
        if (latLngs != null && latLngs.size() > 0) {
            if (polyline_plan == null) {
                polyline_plan = mMap.addPolyline(new PolylineOptions().addAll(latLngs)
                        .color(Color.GREEN)
                        .useGradient(true).width(10));
            } else {
                // A later call extends the existing green line instead of drawing a second one.
                List<LatLng> latLngsOfPlan = polyline_plan.getPoints();
                latLngsOfPlan.addAll(latLngs);
                polyline_plan.setPoints(latLngsOfPlan);
            }
            // Start marker on the first planned point, end marker on the last only when there are
            // two or more, so a one-point route shows only a start.
            if (latLngs.size() >= 1) {
                mMap.addMarker(new MarkerOptions().position(latLngs.get(0))
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start)).anchor(0.5f, 1.0f));
                if (latLngs.size() >= 2) {
                    mMap.addMarker(new MarkerOptions().position(latLngs.get(latLngs.size() - 1))
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end)).anchor(0.5f, 1.0f));
                }
            }

            for (LatLng latLng : latLngs) {
                latLngsOfBunds.add(latLng);
            }
        }

        // Points hold latitude in getY and longitude in getX as strings; the start marker uses the
        // first point whatever its type.
        if (patrolingPointsIn != null && patrolingPointsIn.size() > 0) {
            //起点/终点
            mMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(patrolingPointsIn.get(0).getY()), Double.valueOf(patrolingPointsIn.get(0).getX())))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start)).anchor(0.5f, 1.0f));

            //标识已结束则绘制结束点
            if (workOrderJson.getStatus().equals("2")) {
                mMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(patrolingPointsIn.get(patrolingPointsIn.size() - 1).getY()), Double.valueOf(patrolingPointsIn.get(patrolingPointsIn.size() - 1).getX())))
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end)).anchor(0.5f, 1.0f));
            }

            // Created lazily so repeated calls keep adding to the same list.
            if (polylines_true == null) {
                polylines_true = new ArrayList<Polyline>();
            }
            Calendar calendar = Calendar.getInstance();
            List<List<LatLng>> pathChunks = new ArrayList<>();
            //定位断点：类型0、3、4开始新的一段，类型1、2接在最后一段
            for (PatrolingPoint patrolingPoint : patrolingPointsIn) {
                // A point whose coordinates fail to parse stays null and is skipped, so it neither
                // splits a segment nor joins the bounds.
                LatLng latLng = null;
                try {
                    latLng = new LatLng(Double.valueOf(patrolingPoint.getY()),
                            Double.valueOf(patrolingPoint.getX()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (latLng != null) {
                    // Example: point types 0,1,1,3,2 give two segments, [p1,p2,p3] and [p4,p5];
                    // any type other than 0 to 4 is ignored.
                    if (patrolingPoint.getPointType().equals(String.valueOf(0))
                            || patrolingPoint.getPointType().equals(String.valueOf(3))
                            || patrolingPoint.getPointType().equals(String.valueOf(4))) {
                        List<LatLng> pathChunk = new ArrayList<>();
                        pathChunk.add(latLng);
                        latLngsOfBunds.add(latLng);
                        pathChunks.add(pathChunk);
                    } else if (patrolingPoint.getPointType().equals(String.valueOf(1))
                            || patrolingPoint.getPointType().equals(String.valueOf(2))) {
                        // A track that begins with type 1 or 2 has no segment yet, so that point
                        // opens the first one.
                        if (pathChunks.size() > 0) {
                            pathChunks.get(pathChunks.size() - 1).add(latLng);
                            latLngsOfBunds.add(latLng);
                        } else {
                            List<LatLng> pathChunk = new ArrayList<>();
                            pathChunk.add(latLng);
                            latLngsOfBunds.add(latLng);
                            pathChunks.add(pathChunk);
                        }
                    }
                }
            }
            // Logs how many milliseconds the segmentation loop took.
            Log.i("断点", "---判断断点一共耗时:" + (Calendar.getInstance().getTimeInMillis() - calendar.getTimeInMillis()) + "ms");
            // Each segment becomes its own blue polyline, so no line is drawn across a break
            // between segments.
            for (int i = 0; i < pathChunks.size(); i++) {
                Polyline polylineItem = mMap.addPolyline(new PolylineOptions().addAll(pathChunks.get(i)).color(Color.BLUE)
                        .useGradient(true).width(10));
                polylines_true.add(polylineItem);
            }
        }
        // With fewer than two points the camera keeps the zoom set in initMap.
        if (latLngsOfBunds.size() >= 2) {
            LatLngBounds.Builder buider = new LatLngBounds.Builder();
            for (LatLng latLng : latLngsOfBunds) {
                buider.include(latLng);
            }
            final LatLngBounds bounds = buider.build();
            // The bounds move waits for the map-loaded callback so it runs after the map has
            // loaded; 150 is the padding around the bounds.
            mMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
                }
            });
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // serviceConnection is set only when the map called activate, so no unbind is attempted if
        // no bind happened.
        if (serviceConnection != null) {
            getActivity().unbindService(serviceConnection);
        }
    }


}
