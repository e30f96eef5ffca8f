// Part of the AMap services stand-in: the small invented place list that reverse geocoding and nearby
// search answer from, the distance between points, and the worker that answers searches off the main thread.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Places {
    public final String id, name, type, address, province, city, district, township;
    public final double lat, lng;

    private Places(String id, String name, String type, String address, String district, String township, double lat, double lng) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.address = address;
        this.province = "浙江省";
        this.city = "杭州市";
        this.district = district;
        this.township = township;
        this.lat = lat;
        this.lng = lng;
    }

    public static final Places[] ALL = {
        new Places("P01", "青枫苑", "商务住宅;住宅区;住宅小区", "青枫路18号", "西湖区", "青枫街道", 30.2731, 120.1482),
        new Places("P02", "梧桐里小区", "商务住宅;住宅区;住宅小区", "梧桐巷6号", "西湖区", "青枫街道", 30.2768, 120.1437),
        new Places("P03", "远帆科技有限公司", "公司企业;公司;网络科技", "远帆路101号", "西湖区", "青枫街道", 30.2705, 120.1421),
        new Places("P04", "石桥大厦", "商务住宅;楼宇;商务写字楼", "石桥路88号", "上城区", "石桥街道", 30.2662, 120.1559),
        new Places("P05", "明湖新村", "商务住宅;住宅区;住宅小区", "明湖路23号", "上城区", "石桥街道", 30.2641, 120.1603),
        new Places("P06", "云杉物流有限公司", "公司企业;公司;物流速递", "云杉街9号", "上城区", "石桥街道", 30.2618, 120.1528),
        new Places("P07", "杏花路口", "地名地址信息;交通地名;路口名", "杏花路与青枫路交叉口", "西湖区", "青枫街道", 30.2749, 120.1506),
        new Places("P08", "桂园公寓", "商务住宅;住宅区;宿舍", "桂园路5号", "拱墅区", "北塘街道", 30.2824, 120.1531),
        new Places("P09", "北塘社区", "地名地址信息;普通地名;村庄级地名", "北塘路66号", "拱墅区", "北塘街道", 30.2857, 120.1488),
        new Places("P10", "晨光印务有限公司", "公司企业;公司;广告装饰", "晨光路31号", "拱墅区", "北塘街道", 30.2883, 120.1576),
        new Places("P11", "荷风苑", "商务住宅;住宅区;住宅小区", "荷风路12号", "上城区", "柳岸街道", 30.2596, 120.1655),
        new Places("P12", "柳岸商务中心", "商务住宅;楼宇;商务写字楼", "柳岸路200号", "上城区", "柳岸街道", 30.2574, 120.1612),
        new Places("P13", "松间面馆", "餐饮服务;中餐厅;中餐厅", "青枫路42号", "西湖区", "青枫街道", 30.2722, 120.1495),
        new Places("P14", "邻里便利店", "购物服务;便民商店;便利店", "石桥路17号", "上城区", "石桥街道", 30.2679, 120.1541),
    };

    /** The place nearest to the point. */
    public static Places nearest(double lat, double lng) {
        Places best = null;
        for (Places p : ALL) {
            if (best == null || distance(lat, lng, p.lat, p.lng) < distance(lat, lng, best.lat, best.lng)) best = p;
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "amap-search");
        t.setDaemon(true);
        return t;
    });

    /** Runs the search on the worker (one at a time, in order), then its answer on the main looper. */
    public static void answer(java.util.function.Supplier<Runnable> search) {
        WORKER.execute(() -> new Handler(Looper.getMainLooper()).post(search.get()));
    }
}
