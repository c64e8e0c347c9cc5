/*
 * Declares the trip planner calls: load the user's vehicle, plan a route, page through saved
 * plans, save one or many plans and delete one. Each reply extends BaseModel; the nested classes
 * add the data field for calls that return a vehicle, a plan list or a single plan.
 */
package com.torsanor.app.ui.route;

import com.obvezo.appbase.http.BaseModel;
import com.torsanor.app.bean.PathPlan;
import com.torsanor.app.bean.UserVehicleRecord;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the trip planner. Plans, points and conditions travel as JSON strings in
 * form fields.
 */
public interface RouteApi {

    /**
     * The vehicle the planner starts with; data is null when the user has none.
     */
    @GET("/route/getUserVehicle")
    rx.Observable<UserVehicle> getUserVehicle();

    /**
     * startPOI and endPOI are PathPlanPOI JSON, condition is PathPlanCondition JSON. A success
     * carries the proposed plans.
     */
    @FormUrlEncoded
    @POST("/route/planRoute")
    rx.Observable<PlanRecord> planRoute(@Field("startPOI") String startPOI, @Field("endPOI") String endPOI,
                                        @Field("condition") String condition);

    /**
     * Pages through the saved plans; the reply reuses the PlanRecord list shape of planRoute.
     */
    @GET("/route/getPlanList")
    rx.Observable<PlanRecord> getPlanList(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Saves one PathPlan (JSON); the reply carries the plan with its server id.
     */
    @FormUrlEncoded
    @POST("/route/savePlanRecord")
    rx.Observable<PlanRecordData> savePlanRecord(@Field("pathPlan") String pathPlan);

    /**
     * Saves a JSON array of PathPlan.
     */
    @FormUrlEncoded
    @POST("/route/savePathPlans")
    rx.Observable<BaseModel> savePathPlans(@Field("planList") String planList);

    /**
     * Deletes the saved plan with this id; the reply carries only BaseModel's fields.
     */
    @FormUrlEncoded
    @POST("/route/deleteRoute")
    rx.Observable<BaseModel> deleteRoute(@Field("planId") String planId);

    class UserVehicle extends BaseModel {
        private UserVehicleRecord data;

        public UserVehicleRecord getData() {
            return data;
        }
    }

    /**
     * Reply of both planRoute and getPlanList; setData lets callers put a list in place of the
     * server's.
     */
    class PlanRecord extends BaseModel {
        private ArrayList<PathPlan> data;

        public ArrayList<PathPlan> getData() {
            return data;
        }

        public void setData(ArrayList<PathPlan> data) {
            this.data = data;
        }
    }

    /**
     * Reply of savePlanRecord, holding the one saved plan.
     */
    class PlanRecordData extends BaseModel {
        private PathPlan data;

        public PathPlan getData() {
            return data;
        }
    }
}
