/*
 * Converts between JSON text and the app's entity types. The static getResponse uses org.json to
 * unwrap a reply envelope into a ServiceResponse. The instance methods share one Jackson
 * ObjectMapper, set up in the constructor with CustomDateDeserializer, to read a data string into
 * a typed list or a single object and to write objects back out. On a parse failure each reading
 * method prints the stack trace and returns null, and each writing method returns an empty string
 * when serialization fails, so callers must check results instead of catching exceptions.
 */
package com.dalvotro.mumtaz.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.dalvotro.mumtaz.entity.AddressEntity;
import com.dalvotro.mumtaz.entity.CartEntity;
import com.dalvotro.mumtaz.entity.CartItemEntity;
import com.dalvotro.mumtaz.entity.CategoryEntity;
import com.dalvotro.mumtaz.entity.ChangeShopEntity;
import com.dalvotro.mumtaz.entity.ConfirmShopSelectEntity;
import com.dalvotro.mumtaz.entity.DeliveryDateEntity;
import com.dalvotro.mumtaz.entity.DeliveryTimeEntity;
import com.dalvotro.mumtaz.entity.DeliveryTypesEntity;
import com.dalvotro.mumtaz.entity.MyOrderEntity;
import com.dalvotro.mumtaz.entity.OfferCategoryEntity;
import com.dalvotro.mumtaz.entity.OfferProductEntity;
import com.dalvotro.mumtaz.entity.ProductEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.ShopMapEntity;
import com.dalvotro.mumtaz.entity.SubCategoryEntity;
import com.dalvotro.mumtaz.entity.VideoTagEntity;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type parameter E only types the two getJson overloads; every reading method fixes its own
 * target type.
 */
public class JacksonParser<E> {
    /**
     * Each parser instance owns its own mapper, so the date handling set up in the constructor
     * applies only to reads made through this instance.
     */
    private ObjectMapper mapper = new ObjectMapper();
    private SimpleModule simpleModule = new SimpleModule();

    public JacksonParser() {
        // The module must be registered before the first readValue call, which putting it in the
        // constructor guarantees; after that, any property declared as Object is routed through
        // CustomDateDeserializer.
        simpleModule.addDeserializer(Object.class, new CustomDateDeserializer());
        mapper.registerModule(simpleModule);
    }

    public static ServiceResponse getResponse(byte[] responsebytes){
        // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
        String str= new String(responsebytes);
        // The whole response body is logged at error level on every call.
        Log.e("Radix", "bytes inside to string==" + str);
        ServiceResponse serviceResponse=null;
        try {
            // All four keys must be present; if any is missing or its value cannot be converted,
            // the getter throws JSONException and the method returns null.
            JSONObject obj = new JSONObject(str);
            serviceResponse = new ServiceResponse();
            // getInt also accepts a numeric string, so a code given as "200" reads as 200.
            serviceResponse.setData_status_code(obj.getInt("data_status_code"));
            serviceResponse.setData_status_title(obj.getString("data_status_title"));
            serviceResponse.setData_status_desc(obj.getString("data_status_desc"));
            // getString turns a nested array or object under data into its JSON text, which is the
            // form the list methods and get expect as input.
            serviceResponse.setData((obj.getString("data")));

        } catch (JSONException e) {
            e.printStackTrace();
            // Discards the object created at the top of the try, so callers get null and never a
            // response with only some fields set.
            serviceResponse = null;
        }

        return serviceResponse;
    }


    /**
     * Reads a JSON array into VideoTagEntity objects: "[]" gives an empty list, while a bare
     * object such as "{...}", malformed text or an unknown property makes readValue throw and the
     * method return null. The other list methods behave the same way for their own types.
     */
    public List<VideoTagEntity> getVideoInfo(String jsonString)
    {
        List<VideoTagEntity> objectsList = null;
        try {
            // The anonymous TypeReference keeps the element type at runtime, so Jackson builds
            // VideoTagEntity objects instead of plain maps.
            objectsList = mapper.readValue(jsonString, new TypeReference<List<VideoTagEntity>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }

        return objectsList;
    }

    /**
     * Reads a JSON array of saved addresses into AddressEntity objects.
     */
    public List<AddressEntity> getAddressList(String jsonString)
    {
        List<AddressEntity> objectsList = null;
        try {
            objectsList = mapper.readValue(jsonString, new TypeReference<List<AddressEntity>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }

        return objectsList;
    }

    /**
     * Reads a JSON array into ChangeShopEntity objects.
     */
    public List<ChangeShopEntity> getChangeShopList(String jsonString)
    {
        List<ChangeShopEntity> objectsList = null;
        try {
            objectsList = mapper.readValue(jsonString, new TypeReference<List<ChangeShopEntity>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }

        return objectsList;
    }

    /**
     * Reads a JSON array into OfferProductEntity objects, separate from the plain product list.
     */
    public List<OfferProductEntity> getOfferList(String jsonString)
    {
        List<OfferProductEntity> objectsList = null;
        try {
            objectsList = mapper.readValue(jsonString, new TypeReference<List<OfferProductEntity>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }

        return objectsList;
    }


    /**
     * Reads a JSON array into ProductEntity objects; getSearchList performs the same read.
     */
    public List<ProductEntity> getProductList(String jsonString)
    {
        List<ProductEntity> objectsList = null;
        try {
            objectsList = mapper.readValue(jsonString, new TypeReference<List<ProductEntity>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }

        return objectsList;
    }

    /**
     * Reads a JSON array of shops into ShopMapEntity objects.
     */
    public List<ShopMapEntity> getNearByShopEntities(String jsonString)
    {
        List<ShopMapEntity> objectsList = null;
        try {
            objectsList = mapper.readValue(jsonString, new TypeReference<List<ShopMapEntity>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }

        return objectsList;
    }

    /**
     * Reads a flat JSON array of slots into DeliveryTimeEntity objects, unlike getTimeList, whose
     * elements each group four slot lists.
     */
    public List<DeliveryTimeEntity> getDelTimesList(String jsonString)
    {
        List<DeliveryTimeEntity> objectsList = null;
        try {
            objectsList = mapper.readValue(jsonString, new TypeReference<List<DeliveryTimeEntity>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }

        return objectsList;
    }


    /**
     * Reads a JSON array into DeliveryTypesEntity objects.
     */
    public List<DeliveryTypesEntity> getDelTypesList(String jsonString)
    {
        List<DeliveryTypesEntity> objectsList = null;
        try {
            objectsList = mapper.readValue(jsonString, new TypeReference<List<DeliveryTypesEntity>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }

        return objectsList;
    }
    /**
     * Reads a JSON array of cart lines into CartItemEntity objects.
     */
    public List<CartItemEntity> getCartItemList(String jsonString)
    {
        List<CartItemEntity> objectsList = null;
        try {
            objectsList = mapper.readValue(jsonString, new TypeReference<List<CartItemEntity>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }

        return objectsList;
    }

    /**
     * Reads a JSON array into CategoryEntity objects.
     */
    public List<CategoryEntity> getCategoryList(String jsonString)
    {
        List<CategoryEntity> objectsList = null;
        try {
            objectsList = mapper.readValue(jsonString, new TypeReference<List<CategoryEntity>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }

        return objectsList;
    }

    /**
     * Reads a JSON array into OfferCategoryEntity objects.
     */
    public List<OfferCategoryEntity> getOfferCategoryList(String jsonString)
    {
        List<OfferCategoryEntity> objectsList = null;
        try {
            objectsList = mapper.readValue(jsonString, new TypeReference<List<OfferCategoryEntity>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }

        return objectsList;
    }

    /**
     * Reads a JSON array of past orders into MyOrderEntity objects.
     */
    public List<MyOrderEntity> getMyOrderList(String jsonString)
    {
        List<MyOrderEntity> objectsList = null;
        try {
            objectsList = mapper.readValue(jsonString, new TypeReference<List<MyOrderEntity>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }

        return objectsList;
    }

    /**
     * Expects an array of DeliveryDateEntity objects, each holding the pickuptoday,
     * pickuptomorrow, today and tomorrow arrays; a single top-level object fails the read and
     * returns null.
     */
    public List<DeliveryDateEntity> getTimeList(String jsonString)
    {
        List<DeliveryDateEntity> objectsList = null;
        try {
            objectsList = mapper.readValue(jsonString, new TypeReference<List<DeliveryDateEntity>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }

        return objectsList;
    }

    /**
     * Performs the same read into ProductEntity objects as getProductList, so search results and
     * product lists share one entity type.
     */
    public List<ProductEntity> getSearchList(String jsonString)
    {
        List<ProductEntity> objectsList = null;
        try {
            objectsList = mapper.readValue(jsonString, new TypeReference<List<ProductEntity>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }

        return objectsList;
    }

    /**
     * Reads a JSON array into SubCategoryEntity objects.
     */
    public List<SubCategoryEntity> getSubCategoryList(String jsonString)
    {
        List<SubCategoryEntity> objectsList = null;
        try {
            objectsList = mapper.readValue(jsonString, new TypeReference<List<SubCategoryEntity>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }

        return objectsList;
    }
    /**
     * Reads a JSON array into CartEntity objects, so even a single cart must arrive wrapped as
     * [{...}].
     */
    public List<CartEntity> getCartSelectInfo(String jsonString)
    {
        List<CartEntity> objectsList = null;
        try {
            objectsList = mapper.readValue(jsonString, new TypeReference<List<CartEntity>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }

        return objectsList;
    }
    /**
     * A single token must still be wrapped as [{"shop_token":...}], because the mapper does not
     * accept a bare object in place of an array.
     */
    public List<ConfirmShopSelectEntity> getConfirmShopSelectInfo(String jsonString)
    {
        List<ConfirmShopSelectEntity> objectsList = null;
        try {
            objectsList = mapper.readValue(jsonString, new TypeReference<List<ConfirmShopSelectEntity>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }

        return objectsList;
    }
    /**
     * Typed by the Class argument, so callers assign the result without a cast.
     */
    public <T> T get(String jsonString, Class<T> type)
    {
        T object = null;

        try {
            // Binds the whole text to one object of the given class; a JSON array target whose
            // element type matters needs a TypeReference, as the list methods use.
            object = mapper.readValue(jsonString, type);
            // Logs the result's toString at error level after every successful read.
            Log.e("jackson", "object=" + object);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Writes the list as a JSON array: an empty list gives "[]" and a null list gives "null".
     */
    public String getJson(List<E> objectList)
    {
        // The empty string is returned only when serialization fails, so it is never mistaken for
        // an empty list.
        String jsonString = "";

        try {
                jsonString = mapper.writeValueAsString(objectList);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return jsonString;
    }

    /**
     * Writes one object with the same mapper; a call with a List<E> argument resolves to the list
     * overload.
     */
    public String getJson(E object)
    {
        String jsonString = "";

        try {
            jsonString = mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return jsonString;
    }
}
