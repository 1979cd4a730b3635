/*
 * Converts permission sets between the model and its protobuf form, storing each permission name
 * as a byte array.
 */
package io.appmetrica.analytics.remotepermissions.impl

import io.appmetrica.analytics.coreapi.internal.data.ProtobufConverter

internal class RemotePermissionsConverter : ProtobufConverter<PermissionsModel, ProtobufPermissions> {

    override fun toModel(proto: ProtobufPermissions): PermissionsModel {
        // A null proto array yields an empty set, and duplicate names collapse into one entry.
        return PermissionsModel(
            permissions = proto.permissions?.map { String(it) }?.toSet() ?: emptySet(),
        )
    }

    override fun fromModel(model: PermissionsModel): ProtobufPermissions {
        return ProtobufPermissions().also {
            it.permissions = model.permissions.map {
                it.toByteArray()
            }.toTypedArray()
        }
    }
}
