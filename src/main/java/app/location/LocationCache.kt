/*
 * Keeps two in-memory location lists, city–district pairs and wards, built from the bundled
 * Location.txt asset and mirrored under two MISACache keys. Each getter first tries the persisted
 * JSON. When that key is missing or empty, it calls rebuildCache, which parses the asset, sorts
 * entries by kind, pairs districts with their city and then refills both lists and both keys
 * together. An empty list counts as not loaded, so a getter that finds nothing retries on every
 * call.
 */
package app.location

import app.util.ExceptionLogger
import com.github.salomonbrys.kotson.isWildcard
import com.github.salomonbrys.kotson.removeTypeWildcards
import com.google.gson.reflect.TypeToken
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import vn.com.cyretro.mshopsalephone.entities.other.EnumLocationKind
import vn.com.cyretro.mshopsalephone.entities.other.LocationClient
import vn.com.cyretro.mshopsalephone.entities.other.LocationClientMerge
import vn.com.cyretro.mshopsalephone.worker.util.AssetFiles
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

object LocationCache {
    private var mergedCache: List<LocationClientMerge> = emptyList()
    private var wardCache: List<LocationClient> = emptyList()

    private fun loadMergedFromPrefs(): List<LocationClientMerge>? {
        val json = MISACache.instance.getString("CACHE_LIST_LOCATION_MERGE", null)
        if (json.isNullOrEmpty()) return null
        val type = object : TypeToken<List<LocationClientMerge>>() {}.type
        // Gson needs a concrete element type. A type flagged as wildcard falls back to its raw
        // List; otherwise kotson strips any wildcards from the Kotlin type token.
        val resolvedType: Type = if (type is ParameterizedType && type.isWildcard()) type.rawType else removeTypeWildcards(type)
        return GsonHelper.instance.gson.fromJson<List<LocationClientMerge>>(json, resolvedType)
    }

    private fun loadWardsFromPrefs(): List<LocationClient>? {
        val json = MISACache.instance.getString("CACHE_LIST_WARD", null)
        if (json.isNullOrEmpty()) return null
        val type = object : TypeToken<List<LocationClient>>() {}.type
        val resolvedType: Type = if (type is ParameterizedType && type.isWildcard()) type.rawType else removeTypeWildcards(type)
        return GsonHelper.instance.gson.fromJson<List<LocationClient>>(json, resolvedType)
    }

    fun getMergedLocations(): List<LocationClientMerge> {
        if (mergedCache.isEmpty()) {
            val cached = loadMergedFromPrefs()
            if (cached != null) mergedCache = cached
            else rebuildCache()
        }
        return mergedCache
    }

    fun getWardLocations(): List<LocationClient> {
        if (wardCache.isEmpty()) {
            val cached = loadWardsFromPrefs()
            if (cached != null) wardCache = cached
            else rebuildCache()
        }
        return wardCache
    }

    fun findByIdPrefix(prefix: String): List<LocationClient> {
        // Entries with a null ID never match, and an empty prefix matches every ward that has an
        // ID.
        return getWardLocations().filter { it.locationID?.startsWith(prefix) == true }
    }

    fun rebuildCache() {
        try {
            val content = AssetFiles.readAssetFile("Location.txt")
            val allLocations: List<LocationClient> = if (content != null) {
                val type = object : TypeToken<List<LocationClient>>() {}.type
                val resolvedType: Type = if (type is ParameterizedType && type.isWildcard()) type.rawType else removeTypeWildcards(type)
                GsonHelper.instance.gson.fromJson(content, resolvedType)
            } else emptyList()

            val districts = ArrayList<LocationClient>()
            val cities = ArrayList<LocationClient>()
            val wards = ArrayList<LocationClient>()
            val merged = ArrayList<LocationClientMerge>()

            for (location in allLocations) {
                // Only IDs starting with VN are kept, and entries whose kind is not city, ward or
                // district are dropped.
                if (location.locationID?.startsWith("VN") == true) {
                    when (location.kind) {
                        EnumLocationKind.CITY.value -> cities.add(location)
                        EnumLocationKind.WARD.value -> wards.add(location)
                        EnumLocationKind.DISTRICT.value -> districts.add(location)
                    }
                }
            }

            for (city in cities) {
                // Walking districts backwards lets removeAt(i) drop a matched district without
                // shifting the ones not yet checked. Because of that removal, each district pairs
                // only with the first city whose ID prefixes it, e.g. city VN01 takes district
                // VN0105. A city with a null ID uses an empty prefix and takes every district
                // still left. Pairs for one city come out in reverse asset order.
                for (i in districts.indices.reversed()) {
                    if (districts[i].locationID?.startsWith(city.locationID ?: "") == true) {
                        val m = LocationClientMerge()
                        m.city = city
                        m.district = districts[i]
                        m.nameSearch = (city.locationName ?: "") + " - " + (districts[i].locationName ?: "")
                        merged.add(m)
                        districts.removeAt(i)
                    }
                }
            }

            // Both caches and keys are replaced only after the whole parse succeeds. A missing
            // asset yields and persists two empty lists, while any exception is logged and leaves
            // the previous caches untouched.
            mergedCache = merged
            wardCache = wards
            MISACache.instance.putObject("CACHE_LIST_LOCATION_MERGE", merged)
            MISACache.instance.putObject("CACHE_LIST_WARD", wards)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
