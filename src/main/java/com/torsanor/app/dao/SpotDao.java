/*
 * Maps Spot objects to and from the 27-column SPOT SQLite table and back. Properties gives each
 * field an ordinal that equals its column position in createTable, its cursor offset in both
 * readEntity methods, and one less than its parameter index in both bindValues methods, so adding
 * or moving a field means changing all of these together. Writes go through bindValues, which
 * fills a statement field by field, and reads go through readEntity, which either builds a new
 * Spot or overwrites an existing one from a cursor row. The primary key is the string id, so the
 * key always comes from the entity, never from SQLite's row id.
 */
package com.torsanor.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torsanor.app.bean.Spot;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SPOT".
 */
public class SpotDao extends SpotDaoImp {

    /**
     * createTable and dropTable write the table name as a literal 'SPOT' rather than using this
     * constant, so changing the constant alone does not rename the table they touch.
     */
    public static final String TABLENAME = "SPOT";

    /**
     * Properties of entity Spot.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name, in
         * that order. Only Id has the flag set, and its column is _id rather than an upper-cased
         * field name. Ordinals run from 0 to 26 with no gaps and must follow the column order in
         * createTable.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        /**
         * Latitude and longitude are boxed Doubles in REAL columns, so a missing coordinate is
         * stored as NULL rather than 0.0.
         */
        public final static Property Latitude = new Property(1, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Address = new Property(4, String.class, "address", false, "ADDRESS");
        public final static Property ServiceCode = new Property(5, Integer.class, "serviceCode", false, "SERVICE_CODE");
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        public final static Property Link = new Property(7, Integer.class, "link", false, "LINK");
        public final static Property SpotType = new Property(8, Integer.class, "spotType", false, "SPOT_TYPE");
        public final static Property CurrentType = new Property(9, Integer.class, "currentType", false, "CURRENT_TYPE");
        public final static Property PropertyType = new Property(10, Integer.class, "propertyType", false, "PROPERTY_TYPE");
        /**
         * Score is a Float but its column is REAL; it is written as a double and read back with
         * getFloat, so only float precision survives a round trip.
         */
        public final static Property Score = new Property(11, Float.class, "score", false, "SCORE");
        public final static Property CodeBitList = new Property(12, String.class, "codeBitList", false, "CODE_BIT_LIST");
        public final static Property OperatorTypes = new Property(13, String.class, "operatorTypes", false, "OPERATOR_TYPES");
        public final static Property OperateType = new Property(14, Integer.class, "operateType", false, "OPERATE_TYPE");
        public final static Property Tags = new Property(15, String.class, "tags", false, "TAGS");
        /**
         * This DAO reads and writes this value through getSimpleInfo(), and the next three values
         * (ordinals 17 to 19) through getDetailInfo(), not through setters on Spot itself.
         */
        public final static Property ChargingFeeDesc = new Property(16, String.class, "chargingFeeDesc", false, "CHARGING_FEE_DESC");
        public final static Property PayTypeDesc = new Property(17, String.class, "payTypeDesc", false, "PAY_TYPE_DESC");
        public final static Property BusinessTime = new Property(18, String.class, "businessTime", false, "BUSINESS_TIME");
        public final static Property ServiceDesc = new Property(19, String.class, "serviceDesc", false, "SERVICE_DESC");
        public final static Property Province = new Property(20, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(21, String.class, "city", false, "CITY");
        public final static Property District = new Property(22, String.class, "district", false, "DISTRICT");
        public final static Property Quantity = new Property(23, Integer.class, "quantity", false, "QUANTITY");
        public final static Property Name = new Property(24, String.class, "name", false, "NAME");
        public final static Property Deleted = new Property(25, Integer.class, "deleted", false, "DELETED");
        /**
         * Last ordinal, 26, so the highest statement parameter in bindValues is 27 and the highest
         * cursor offset in readEntity is offset + 26.
         */
        public final static Property SupportChargingType = new Property(26, Integer.class, "supportChargingType", false, "SUPPORT_CHARGING_TYPE");
    }


    public SpotDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the constructor above, but also passes the session on to SpotDaoImp.
     */
    public SpotDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS 'SPOT' (", so
        // calling it again on an existing table does nothing; with false a second call fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except _id accepts NULL, which is what lets bindValues skip null fields and
        // readEntity turn NULL back into null. The trailing comments give each column's ordinal.
        db.execSQL("CREATE TABLE " + constraint + "'SPOT' (" + //
                "'_id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'LATITUDE' REAL," + // 1: latitude
                "'LONGITUDE' REAL," + // 2: longitude
                "'PHONE' TEXT," + // 3: phone
                "'ADDRESS' TEXT," + // 4: address
                "'SERVICE_CODE' INTEGER," + // 5: serviceCode
                "'STATUS' INTEGER," + // 6: status
                "'LINK' INTEGER," + // 7: link
                "'SPOT_TYPE' INTEGER," + // 8: spotType
                "'CURRENT_TYPE' INTEGER," + // 9: currentType
                "'PROPERTY_TYPE' INTEGER," + // 10: propertyType
                "'SCORE' REAL," + // 11: score
                "'CODE_BIT_LIST' TEXT," + // 12: codeBitList
                "'OPERATOR_TYPES' TEXT," + // 13: operatorTypes
                "'OPERATE_TYPE' INTEGER," + // 14: operateType
                "'TAGS' TEXT," + // 15: tags
                "'CHARGING_FEE_DESC' TEXT," + // 16: chargingFeeDesc
                "'PAY_TYPE_DESC' TEXT," + // 17: payTypeDesc
                "'BUSINESS_TIME' TEXT," + // 18: businessTime
                "'SERVICE_DESC' TEXT," + // 19: serviceDesc
                "'PROVINCE' TEXT," + // 20: province
                "'CITY' TEXT," + // 21: city
                "'DISTRICT' TEXT," + // 22: district
                "'QUANTITY' INTEGER," + // 23: quantity
                "'NAME' TEXT," + // 24: name
                "'DELETED' INTEGER," + // 25: deleted
                "'SUPPORT_CHARGING_TYPE' INTEGER);"); // 26: supportChargingType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this is "DROP TABLE 'SPOT'", which SQLite rejects when the table is
        // absent; true makes the drop a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SPOT'";
        db.execSQL(sql);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The id is the first column of the entity's block, so it sits at offset + 0; a NULL id
        // column yields a null key rather than an empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public String getKey(Spot entity) {
        // A null entity yields a null key instead of throwing, so hasKey reports false for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(Spot entity) {
        // An entity whose id is null counts as having no key, even if a matching row exists.
        return getKey(entity) != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows existing rows to be updated from an entity, not only inserted or
        // deleted.
        return true;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Spot entity) {
        // Null fields below are skipped rather than bound, so bindings left from an earlier entity
        // must be cleared first; cleared parameters bind as NULL. Without this, a reused statement
        // would write the previous entity's value into every column whose field is now null.
        stmt.clearBindings();

        // Statement parameters are 1-based, so each field's index is its Property ordinal plus
        // one: id has ordinal 0 and binds at 1.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        // The Double is unboxed only after the null check, since unboxing null would throw.
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(2, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }

        // Integer fields are unboxed and widened to long for bindLong; reading them back with
        // getInt restores the same value.
        Integer serviceCode = entity.getServiceCode();
        if (serviceCode != null) {
            stmt.bindLong(6, serviceCode);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }

        Integer link = entity.getLink();
        if (link != null) {
            stmt.bindLong(8, link);
        }

        Integer spotType = entity.getSpotType();
        if (spotType != null) {
            stmt.bindLong(9, spotType);
        }

        Integer currentType = entity.getCurrentType();
        if (currentType != null) {
            stmt.bindLong(10, currentType);
        }

        Integer propertyType = entity.getPropertyType();
        if (propertyType != null) {
            stmt.bindLong(11, propertyType);
        }

        // The Float is unboxed and widened to double for the REAL column; 0.1f, for example, is
        // stored as 0.10000000149011612.
        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(12, score);
        }

        String codeBitList = entity.getCodeBitList();
        if (codeBitList != null) {
            stmt.bindString(13, codeBitList);
        }

        String operatorTypes = entity.getOperatorTypes();
        if (operatorTypes != null) {
            stmt.bindString(14, operatorTypes);
        }

        Integer operateType = entity.getOperateType();
        if (operateType != null) {
            stmt.bindLong(15, operateType);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(16, tags);
        }

        // getSimpleInfo() and getDetailInfo() are dereferenced with no null check, so both must
        // return objects before an entity is saved, or the bind throws NullPointerException
        // partway through.
        String chargingFeeDesc = entity.getSimpleInfo().getChargingFeeDesc();
        if (chargingFeeDesc != null) {
            stmt.bindString(17, chargingFeeDesc);
        }

        String payTypeDesc = entity.getDetailInfo().getPayTypeDesc();
        if (payTypeDesc != null) {
            stmt.bindString(18, payTypeDesc);
        }

        String businessTime = entity.getDetailInfo().getBusinessTime();
        if (businessTime != null) {
            stmt.bindString(19, businessTime);
        }

        String serviceDesc = entity.getDetailInfo().getServiceDesc();
        if (serviceDesc != null) {
            stmt.bindString(20, serviceDesc);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(21, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(22, city);
        }

        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(23, district);
        }

        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(24, quantity);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(25, name);
        }

        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(26, deleted);
        }

        // Parameter 27 is the last; the statement this fills must have exactly 27 parameters in
        // column order.
        Integer supportChargingType = entity.getSupportChargingType();
        if (supportChargingType != null) {
            stmt.bindLong(27, supportChargingType);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Spot entity) {
        // Same bindings as the SQLiteStatement overload above, field for field; a change to one
        // must be made in both, or the two write paths store different rows.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // Unboxing here is explicit through doubleValue(), with the same effect as the
            // automatic unboxing in the other overload.
            stmt.bindDouble(2, latitude.doubleValue());
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude.doubleValue());
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }

        Integer serviceCode = entity.getServiceCode();
        if (serviceCode != null) {
            stmt.bindLong(6, serviceCode.intValue());
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status.intValue());
        }

        Integer link = entity.getLink();
        if (link != null) {
            stmt.bindLong(8, link.intValue());
        }

        Integer spotType = entity.getSpotType();
        if (spotType != null) {
            stmt.bindLong(9, spotType.intValue());
        }

        Integer currentType = entity.getCurrentType();
        if (currentType != null) {
            stmt.bindLong(10, currentType.intValue());
        }

        Integer propertyType = entity.getPropertyType();
        if (propertyType != null) {
            stmt.bindLong(11, propertyType.intValue());
        }

        Float score = entity.getScore();
        if (score != null) {
            // floatValue() gives a float that is widened to double for bindDouble, matching the
            // other overload.
            stmt.bindDouble(12, score.floatValue());
        }

        String codeBitList = entity.getCodeBitList();
        if (codeBitList != null) {
            stmt.bindString(13, codeBitList);
        }

        String operatorTypes = entity.getOperatorTypes();
        if (operatorTypes != null) {
            stmt.bindString(14, operatorTypes);
        }

        Integer operateType = entity.getOperateType();
        if (operateType != null) {
            stmt.bindLong(15, operateType.intValue());
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(16, tags);
        }

        // The same non-null requirement on getSimpleInfo() and getDetailInfo() applies on this
        // write path.
        String chargingFeeDesc = entity.getSimpleInfo().getChargingFeeDesc();
        if (chargingFeeDesc != null) {
            stmt.bindString(17, chargingFeeDesc);
        }

        String payTypeDesc = entity.getDetailInfo().getPayTypeDesc();
        if (payTypeDesc != null) {
            stmt.bindString(18, payTypeDesc);
        }

        String businessTime = entity.getDetailInfo().getBusinessTime();
        if (businessTime != null) {
            stmt.bindString(19, businessTime);
        }

        String serviceDesc = entity.getDetailInfo().getServiceDesc();
        if (serviceDesc != null) {
            stmt.bindString(20, serviceDesc);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(21, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(22, city);
        }

        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(23, district);
        }

        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(24, quantity.intValue());
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(25, name);
        }

        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(26, deleted.intValue());
        }

        Integer supportChargingType = entity.getSupportChargingType();
        if (supportChargingType != null) {
            stmt.bindLong(27, supportChargingType.intValue());
        }
    }

    @Override
    protected String updateKeyAfterInsert(Spot entity, long rowId) {
        // The key is the caller-supplied text id, so the SQLite row id of the insert is ignored
        // and the entity is left unchanged.
        return entity.getId();
    }

    @Override
    public Spot readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, so the constructor's parameter order must match the
        // Property ordinals. offset lets the Spot's columns start later in the row: with offset 3,
        // id comes from column 3 and supportChargingType from column 29. A NULL column becomes
        // null, never 0 or an empty string.
        Spot entity = new Spot( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // latitude
                cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // longitude
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // address
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // serviceCode
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // link
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // spotType
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // currentType
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // propertyType
                cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // score
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // codeBitList
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // operatorTypes
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // operateType
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // tags
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // chargingFeeDesc
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // payTypeDesc
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // businessTime
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // serviceDesc
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // province
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // city
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // district
                cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // quantity
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // name
                cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // deleted
                cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26) // supportChargingType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Spot entity, int offset) {
        // Overwrites every field of the given entity in place, including setting fields to null
        // where the column is NULL, so no value from before the call is kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLatitude(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setLongitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setServiceCode(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLink(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSpotType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCurrentType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPropertyType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        // Read with getFloat to match the Float field, even though the column is REAL.
        entity.setScore(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setCodeBitList(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOperatorTypes(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOperateType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setTags(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Column 16 is written through getSimpleInfo(), and columns 17 to 19 through
        // getDetailInfo(). Both getters must return non-null objects.
        entity.getSimpleInfo().setChargingFeeDesc(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.getDetailInfo().setPayTypeDesc(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.getDetailInfo().setBusinessTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.getDetailInfo().setServiceDesc(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setProvince(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCity(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDistrict(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // Columns 20 to 26 map back to top-level setters again, using the same offset + ordinal
        // rule as the constructor path.
        entity.setQuantity(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setDeleted(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setSupportChargingType(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
    }

}
