package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * One page of a list: page numbers start at 1; a page past the end is empty. pagecount is
 * rowcount / pagesize rounded up.
 */
public class Paging<T> {
    public final int pageIndex;
    public final int pageSize;
    public final int rowCount;
    public final int pageCount;
    public final List<T> list;

    private Paging(List<T> all, int pageIndex, int pageSize) {
        this.pageIndex = pageIndex < 1 ? 1 : pageIndex;
        this.pageSize = pageSize < 1 ? 20 : pageSize;
        this.rowCount = all.size();
        this.pageCount = (rowCount + this.pageSize - 1) / this.pageSize;
        long from = (long) (this.pageIndex - 1) * this.pageSize;
        if (from >= rowCount) {
            this.list = new ArrayList<T>();
        } else {
            this.list = new ArrayList<T>(all.subList((int) from, (int) Math.min(rowCount, from + this.pageSize)));
        }
    }

    public static <T> Paging<T> of(List<T> all, int pageIndex, int pageSize) {
        return new Paging<T>(all, pageIndex, pageSize);
    }

    /** Page number and size from the request parameters (e.g. "p" and "s"). */
    public static <T> Paging<T> of(List<T> all, Request request, String pageParam, String sizeParam, int defaultSize) {
        return new Paging<T>(all, request.intParam(pageParam, 1), request.intParam(sizeParam, defaultSize));
    }

    /** {"pageindex","pagesize","pagecount","rowcount","list"}, each item made by the mapper. */
    public JsonObject toJson(Function<T, ? extends JsonElement> mapper) {
        JsonObject o = new JsonObject();
        o.addProperty("pageindex", pageIndex);
        o.addProperty("pagesize", pageSize);
        o.addProperty("pagecount", pageCount);
        o.addProperty("rowcount", rowCount);
        JsonArray items = new JsonArray();
        for (T t : list) {
            items.add(mapper.apply(t));
        }
        o.add("list", items);
        return o;
    }

    /** As {@link #toJson(Function)} for a page of JSON items, each put as it is. */
    public JsonObject toJson() {
        return toJson(new Function<T, JsonElement>() {
            @Override
            public JsonElement apply(T t) {
                return (JsonElement) t;
            }
        });
    }
}
