// Part of the stand-in for the SDK's backend server (see BackendServer): the refer-a-friend endpoints of the
// Copilot cloud, written from RafServerHandler's calls and the responses RafDataMapper and RafJobMapper read.
package com.smart.app.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The signed-in referrer's program, rewards and discount codes, and the jobs that change them.
 * <p>
 * State (section "raf" of backend.json): {@code referrer} (the body of GET referrers/me without its jobs),
 * {@code jobs} (job id -> {@code jobId, jobType, status, polls, rewardIds}; the ones in progress are listed in the
 * referrer's {@code jobs}), {@code pollsInProgress} (status polls a job answers InProgress before it ends),
 * {@code retryAfter} (the Retry-After seconds sent with a job status), {@code couponsLeft} (referral coupons the
 * program can still issue) and {@code nextNumber} (the sequence of new job ids and codes).
 */
final class RafBackend {

    private RafBackend() {
    }

    static void register(BackendServer server) {
        server.route("GET", "/v4/raf/referrers/me",
                request -> BackendServer.Response.json(200, referrer(server.state("raf"))));
        server.route("POST", "/v4/raf/referrers/me/coupons", request -> createCouponJob(server.state("raf")));
        server.route("POST", "/v4/raf/referrers/me/rewards/claim",
                request -> createClaimJob(server.state("raf"), request.json().getAsJsonArray("rewardIds")));
        server.route("GET", "/v4/raf/jobs/([^/]+)", request -> pollJob(server.state("raf"), request.group(1)));
    }

    /**
     * The referrer's data with the jobs still in progress.
     */
    private static JsonObject referrer(JsonObject raf) {
        JsonObject referrer = raf.getAsJsonObject("referrer").deepCopy();
        JsonArray pending = new JsonArray();
        for (Map.Entry<String, JsonElement> job : raf.getAsJsonObject("jobs").entrySet()) {
            if ("InProgress".equals(job.getValue().getAsJsonObject().get("status").getAsString())) {
                pending.add(view(job.getValue().getAsJsonObject()));
            }
        }
        referrer.add("jobs", pending);
        return referrer;
    }

    private static BackendServer.Response createCouponJob(JsonObject raf) {
        if (!raf.getAsJsonObject("referrer").has("programMetadata")) {
            return BackendServer.Response.error(404, "raf.noActiveProgram", "The referrer has no active program");
        }
        return BackendServer.Response.json(200, view(newJob(raf, "GenerateCoupon", null)));
    }

    /**
     * Each id must name an available reward of the referrer, or nothing is claimed (404).
     */
    private static BackendServer.Response createClaimJob(JsonObject raf, JsonArray rewardIds) {
        for (JsonElement id : rewardIds) {
            if (availableReward(raf, id.getAsString()) == null) {
                return BackendServer.Response.error(404, "raf.rewardNotFound", "No available reward " + id);
            }
        }
        return BackendServer.Response.json(200, view(newJob(raf, "GenerateReward", rewardIds)));
    }

    private static JsonObject newJob(JsonObject raf, String type, JsonArray rewardIds) {
        JsonObject job = new JsonObject();
        job.addProperty("jobId", "job-" + next(raf));
        job.addProperty("jobType", type);
        job.addProperty("status", "InProgress");
        job.addProperty("polls", 0);
        job.add("rewardIds", rewardIds);
        raf.getAsJsonObject("jobs").add(job.get("jobId").getAsString(), job);
        return job;
    }

    /**
     * A job in progress answers InProgress for pollsInProgress polls, then does its work and ends.
     */
    private static BackendServer.Response pollJob(JsonObject raf, String jobId) {
        JsonObject job = raf.getAsJsonObject("jobs").getAsJsonObject(jobId);
        if (job == null) {
            return BackendServer.Response.error(404, "raf.jobNotFound", "No job " + jobId);
        }
        if ("InProgress".equals(job.get("status").getAsString())) {
            int polls = job.get("polls").getAsInt();
            if (polls < raf.get("pollsInProgress").getAsInt()) {
                job.addProperty("polls", polls + 1);
            } else {
                boolean done = "GenerateCoupon".equals(job.get("jobType").getAsString())
                        ? generateCoupon(raf) : claimRewards(raf, job.getAsJsonArray("rewardIds"));
                job.addProperty("status", done ? "Success" : "Failure");
            }
        }
        JsonObject body = new JsonObject();
        body.add("job", view(job));
        body.add("rafData", referrer(raf));
        return BackendServer.Response.json(200, body)
                .header("Retry-After", String.valueOf(raf.get("retryAfter").getAsInt()));
    }

    /**
     * Gives the program a new referral coupon code; fails when the program has ended or has no coupons left.
     */
    private static boolean generateCoupon(JsonObject raf) {
        JsonObject program = raf.getAsJsonObject("referrer").getAsJsonObject("programMetadata");
        int left = raf.get("couponsLeft").getAsInt();
        if (program == null || left <= 0) {
            return false;
        }
        raf.addProperty("couponsLeft", left - 1);
        program.addProperty("id", "REF-" + next(raf));
        return true;
    }

    /**
     * Marks the rewards claimed and adds one discount code for their sum; fails when one is no longer available.
     */
    private static boolean claimRewards(JsonObject raf, JsonArray rewardIds) {
        double sum = 0;
        JsonObject first = null;
        for (JsonElement id : rewardIds) {
            JsonObject reward = availableReward(raf, id.getAsString());
            if (reward == null) {
                return false;
            }
            sum += reward.get("value").getAsDouble();
            first = first == null ? reward : first;
        }
        for (JsonElement id : rewardIds) {
            availableReward(raf, id.getAsString()).addProperty("status", "Claimed");
        }
        JsonObject coupon = new JsonObject();
        coupon.addProperty("amount", sum);
        coupon.add("currencySymbol", first.get("currencySymbol"));
        coupon.addProperty("title", "DISC-" + next(raf));
        coupon.add("code", first.get("currencyCode"));
        raf.getAsJsonObject("referrer").getAsJsonArray("rewardCoupons").add(coupon);
        return true;
    }

    private static JsonObject availableReward(JsonObject raf, String id) {
        for (JsonElement reward : raf.getAsJsonObject("referrer").getAsJsonArray("rewards")) {
            JsonObject object = reward.getAsJsonObject();
            if (id.equals(object.get("id").getAsString()) && "Available".equals(object.get("status").getAsString())) {
                return object;
            }
        }
        return null;
    }

    /**
     * A job as the SDK reads it (RafJobResponse).
     */
    private static JsonObject view(JsonObject job) {
        JsonObject view = new JsonObject();
        view.add("jobId", job.get("jobId"));
        view.add("jobType", job.get("jobType"));
        view.add("status", job.get("status"));
        return view;
    }

    private static int next(JsonObject raf) {
        int number = raf.get("nextNumber").getAsInt();
        raf.addProperty("nextNumber", number + 1);
        return number;
    }
}
