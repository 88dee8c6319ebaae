/*
 * Collects the elements of one serial name in four parallel lists, where index i of each list
 * describes the same element. The name set rejects a duplicate before anything is appended, so all
 * lists keep equal length.
 */
package app.serial

import kotlinx.serialization.descriptors.SerialDescriptor

class SerialDescriptorBuilder(val serialName: String) {
    val elementNames: MutableList<String> = ArrayList()
    val elementNameSet: MutableSet<String> = HashSet()
    val elementDescriptors: MutableList<SerialDescriptor> = ArrayList()
   val elementAnnotations: MutableList<List<Annotation>> = ArrayList()
    val elementOptional: MutableList<Boolean> = ArrayList()

    fun addElement(elementName: String, descriptor: SerialDescriptor) {
        addElement(elementName, descriptor, emptyList<Annotation>(), optional = false)
    }

    fun addElement(elementName: String, descriptor: SerialDescriptor, annotations: List<Annotation>, optional: Boolean) {
        // Adding "id" twice throws on the second call and leaves a single "id" entry in every
        // list.
        if (!elementNameSet.add(elementName)) {
            throw IllegalArgumentException("Element with name '$elementName' is already registered in $serialName")
        }
        elementNames.add(elementName)
        elementDescriptors.add(descriptor)
        elementAnnotations.add(annotations)
        elementOptional.add(optional)
    }
}
