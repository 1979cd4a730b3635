/*
 * Holds an immutable pair of location filter and cache arguments, each defaulting to a freshly
 * constructed instance. The with methods build a new config with one part replaced and the other
 * carried over. Equality, hashing and the text form all depend on both parts.
 */
package io.appmetrica.analytics.location.impl

import io.appmetrica.analytics.locationapi.internal.CacheArguments
import io.appmetrica.analytics.locationapi.internal.LocationFilter

internal class LocationConfig(
    val locationFilter: LocationFilter = LocationFilter(),
    val cacheArguments: CacheArguments = CacheArguments()
) {
    /**
     * Returns a new config instead of changing this one, so any holder of this instance keeps its
     * old cache arguments.
     */
    fun withCacheArguments(cacheArguments: CacheArguments): LocationConfig {
        return LocationConfig(locationFilter, cacheArguments)
    }

    fun withLocationFilter(locationFilter: LocationFilter): LocationConfig {
        return LocationConfig(locationFilter, cacheArguments)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LocationConfig

        if (locationFilter != other.locationFilter) return false
        if (cacheArguments != other.cacheArguments) return false

        return true
    }

    override fun hashCode(): Int {
        var result = locationFilter.hashCode()
        result = 31 * result + cacheArguments.hashCode()
        return result
    }

    override fun toString(): String {
        return "LocationConfig(locationFilter=$locationFilter, cacheArguments=$cacheArguments)"
    }
}
