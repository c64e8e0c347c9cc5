// Stand-in for the operator's station database: the seed of the stub backend, read from stubs/server/stations.json.
package com.torsanor.stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Operators, car brands and stations with their chargers and time-of-day prices. The file is found
 * through the system property torsanor.stub.data, else as stubs/server/stations.json in the working
 * directory or one of its parents.
 */
public class Data {

    public static class Operator {
        public String id, name, phone;
    }

    public static class Model {
        public String id, name;
        public int range;
        /** The brand that lists the model (set on loading, not read from the file). */
        public transient Brand brand;
    }

    public static class Brand {
        public String id, name;
        public List<Model> models = new ArrayList<>();
    }

    /** One period of a day: [start, stop) minutes, prices per kWh in 1/10000 yuan. */
    public static class Price {
        public int start, stop;
        public long elec, service;
    }

    public static class Charger {
        public String id, code, name;
        public int currentType, power;
    }

    public static class Station {
        public String id, name, operatorId, address, province, provinceName, city, cityName, area, areaName;
        public String workday, holiday, parkFee, tags, brandIds, contacts, phone, onlineDate;
        public int type, scope, status, parkFeeType;
        public double lat, lng;
        public List<String> images = new ArrayList<>();
        public List<Price> prices = new ArrayList<>();
        public List<Charger> chargers = new ArrayList<>();
    }

    public List<Operator> operators = new ArrayList<>();
    public List<Brand> brands = new ArrayList<>();
    public List<Station> stations = new ArrayList<>();

    static Data load() {
        String prop = System.getProperty("torsanor.stub.data");
        File file = prop != null ? new File(prop) : find("stubs/server/stations.json");
        if (file == null || !file.isFile()) {
            throw new IllegalStateException("stub seed data not found (stubs/server/stations.json or -Dtorsanor.stub.data)");
        }
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            Data data = StubServer.GSON.fromJson(json, Data.class);
            for (Brand b : data.brands) {
                for (Model mo : b.models) {
                    mo.brand = b;
                }
            }
            return data;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A path relative to the working directory or to one of its parents (the project root). */
    static File find(String relative) {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, relative);
            if (f.exists()) {
                return f;
            }
            File inMain = new File(dir, "main/" + relative);
            if (inMain.exists()) {
                return inMain;
            }
            dir = dir.getParentFile();
        }
        return null;
    }

    Operator operator(String id) {
        for (Operator o : operators) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** The car model with this id (its brand in {@link Model#brand}), or null. */
    Model model(String id) {
        for (Brand b : brands) {
            for (Model mo : b.models) {
                if (mo.id.equals(id)) {
                    return mo;
                }
            }
        }
        return null;
    }
}
