/*
 * Gson-mapped freight order carrying vendor, driver, route, goods, date and receiver fields. It
 * also builds display text from them. Start and end places are lists of up to three name parts
 * plus an optional extra part. setStartName and setEndName split a comma string into exactly three
 * entries, and the FullName methods join the non-empty entries back together. Prices and amounts
 * are formatted as money, and the added date is formatted once and cached.
 */
package com.torsalia.bean;

import com.google.gson.annotations.SerializedName;
import com.torsalia.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderData {

    @SerializedName("id")
    public String Id;
    @SerializedName("status")
    public String Status;
    @SerializedName("statusdesc")
    public String StatusDesc;
    @SerializedName("date")
    public String Date;
    @SerializedName("price")
    public String Price;
    @SerializedName("goodweight")
    public String GoodsWeight;
    @SerializedName("note")
    public String Note;
    @SerializedName("addeddate")
    public String AddedDate;
    @SerializedName("cancelednote")
    public String CanceledNote;

    @SerializedName("vendorname")
    public String VendorName;
    @SerializedName("vendorpic")
    public String VendorPic;
    @SerializedName("vendorpic_small")
    public String VendorPicSmall;
    @SerializedName("vendorpic_big")
    public String VendorPicBig;
    @SerializedName("vendorid")
    public String VendorId;
    @SerializedName("vendorphone")
    public String VendorPhone;

    @SerializedName("driverid")
    public String DriverId;
    @SerializedName("drivername")
    public String DriverName;
    @SerializedName("driverphone")
    public String DriverPhone;
    @SerializedName("driverpic")
    public String DriverPic;

    @SerializedName("startname")
    public List<String> StartName;
    @SerializedName("startExtend")
    public String StartExtend;
    @SerializedName("startlcode")
    public String StartLcode;
    @SerializedName("endname")
    public List<String> EndName;
    @SerializedName("endExtend")
    public String EndExtend;
    @SerializedName("endlcode")
    public String EndLcode;

    @SerializedName("goodpic")
    public String GoodsPic;
    @SerializedName("goodname")
    public String GoodsName;
    @SerializedName("goodtype")
    public String GoodsType;
    @SerializedName("iscomment")
    public String IsComment;

    @SerializedName("adminnote")
    public String AdminNote;
    @SerializedName("driverdeliverdate")
    public String DriverDeliverDate;
    @SerializedName("drivergrantdate")
    public String DriverGrantDate;
    @SerializedName("drivertakedate")
    public String DriverTakeDate;
    @SerializedName("canceleddate")
    public String CanceledDate;

    @SerializedName("coords")
    public CoordsBean Coords;
    @SerializedName("superinfo")
    public SuperInfoBean SuperInfo;

    public boolean hasImage;
    /**
     * Cache for AddedDateText. It is filled on the first call made after AddedDate holds text.
     */
    private String _addedDateText;

    public String DateText(){
        String str = "";
        if ( Utils.textIsNull(Date) ) {
            return str;
        }
        // Strings shorter than 8 characters give "". Otherwise a midnight time is removed before
        // splitting on "-": "2015-06-01 00:00:00" becomes "2015年06月01日". Fewer than three parts
        // also gives "".
        if ( Date.length() >= 8){
            String[] dates = Date.replace("00:00:00", "").trim().split("-");
            if ( dates.length > 2){
                str = dates[0] + "年"+dates[1]+"月"+dates[2]+"日";
            }
        }

        return str;
    }

    public String AddedDateText() {
        // Formats only while the cache is empty, so later changes to AddedDate do not show until
        // the cache is cleared. It returns null when both the cache and AddedDate are empty.
        if ((_addedDateText == null || _addedDateText.length() == 0)
                && AddedDate != null && AddedDate.length() > 0) {
            Date newDate = Utils.getDate(AddedDate);
            // Built on each formatting call with a Chinese locale, so the EE pattern prints the
            // day of the week in Chinese.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日(EE) HH:mm", Locale.CHINA);

            _addedDateText = sdf.format(newDate);
        }

        return _addedDateText;
    }

    public void setStartName(String str) {
        if (str == null) {
            str = "";
        }

        // The list always ends up with three entries, whatever the input. "A,B" gives ["A", "B",
        // ""], parts beyond the third are dropped, and a null input gives three empty strings.
        String[] names = str.split(",");

        StartName = new ArrayList<String>();

        for (int k = 0; k < 3; k++) {
            if (k < names.length) {
                StartName.add(names[k]);
            } else {
                StartName.add("");
            }
        }
    }

    public String StartFullName(){
        return StartFullName(true);
    }

    /**
     * Empty or null parts are skipped. With withExtend set, StartExtend is added as a last part
     * unless it already equals one of the parts: ["A", "B", ""] with extend "C" gives "A,B,C", and
     * with extend "B" gives "A,B".
     */
    public String StartFullName(boolean withExtend){
        String retVal = "";
        if (StartName != null && StartName.size() > 0) {
            for (String str : StartName) {
                if (str == null || str.length() <= 0) {
                    continue;
                }

                retVal += "," + str;
            }
        }

        if(withExtend&&!Utils.textIsNull(StartExtend)){
            // Every part is added with a leading comma, so ",X," matches an existing whole part X.
            // In that case the extend is not added twice.
            if((retVal+",").contains(","+StartExtend+",")){

            }else {
                retVal += "," + StartExtend;
            }
        }

        // Each part was added with a leading comma, so only the first comma needs cutting.
        if (retVal.startsWith(",")) {
            retVal = retVal.substring(",".length());
        }

        return retVal;
    }

    public void setEndName(String str) {
        if (str == null) {
            str = "";
        }

        // Same three-entry rule as setStartName, applied to EndName.
        String[] names = str.split(",");
        EndName = new ArrayList<String>();
        for (int k = 0; k < 3; k++) {
            if (k < names.length) {
                EndName.add(names[k]);
            } else {
                EndName.add("");
            }
        }
    }

    public String EndFullName(){
        return EndFullName(true);
    }

    /**
     * Same joining and extend rule as StartFullName, applied to EndName and EndExtend.
     */
    public String EndFullName(boolean withExtend) {
        String retVal = "";

        if (EndName != null && EndName.size() > 0) {
            for (String str : EndName) {
                if (str == null || str.length() <= 0) {
                    continue;
                }

                retVal += "," + str;
            }
        }

        if(withExtend&&!Utils.textIsNull(EndExtend)){
            // ",X," inside the padded string matches only a whole existing part X, so the extend
            // is not added twice.
            if((retVal+",").contains(","+EndExtend+",")){

            }else {
                retVal += "," + EndExtend;
            }
        }


        if (retVal.startsWith(",")) {
            retVal = retVal.substring(",".length());
        }

        return retVal;
    }

    /**
     * An empty price gives the negotiable-price text. Any other value goes through
     * Utils.formatMoney.
     */
    public String PriceText(){
        if ( Utils.textIsNull(Price) ) {
            return "面议";
        }
        return Utils.formatMoney(Price);
    }

    public String GoodsWeightText(){
        // A value that is not a number makes parseDouble throw. A zero weight gives "", the same
        // as a missing one.
        if (!Utils.textIsNull(GoodsWeight) && Double.parseDouble(GoodsWeight) != 0) {
            return GoodsWeight + " " + this.GoodsTypeText();
        }

        return "";
    }

    public String GoodsTypeText(){
        if ( Utils.textIsNull(GoodsType) ) {
            return "";
        }
        // "0" picks the kilogram unit, and any other non-empty value picks the cubic-metre unit.
        return (GoodsType.equals("0") ? "公斤" : "立方米");
    }

    public String VendorFullName() {
        String strName = "货主:";
        if (!Utils.textIsNull(VendorName)) {
            strName += VendorName;
        }

        return strName;
    }

    public String DriverFullName() {
        String ret = "车主:";
        // An empty driver name gives the not-assigned text after the label.
        if (Utils.textIsNull(DriverName)) {
            ret += "未指定";
        } else {
            ret += DriverName;
        }

        return ret;
    }


    /**
     * The receiver's name from SuperInfo, or "" when the order has none.
     */
    public String Consignee() {
        return (SuperInfo == null || SuperInfo.Name == null) ? "" : SuperInfo.Name;
    }

    public String ConsigneePhone() {
        // Same rule as Consignee, for the receiver's phone.
        return (SuperInfo == null || SuperInfo.Phone == null) ? "" : SuperInfo.Phone;
    }

    /**
     * Sum of price times number over the SuperInfo items, with two decimals, e.g. "37.50". A
     * missing or non-numeric price or number counts as 0.
     */
    public String getAmount() {
        BigDecimal sum = BigDecimal.ZERO;
        if (SuperInfo != null && SuperInfo.Items != null) {
            for (ProductBean p : SuperInfo.Items) {
                if (Utils.isNumeric(p.Price) && Utils.isNumeric(p.Number)) {
                    // BigDecimal keeps the products exact before the single rounding at the end.
                    // For example, 12.5 times 3 gives 37.5, shown as "37.50".
                    sum = sum.add(new BigDecimal(p.Price).multiply(new BigDecimal(p.Number)));
                }
            }
        }
        return sum.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
