/*
 * Top-level extension functions that expose model properties as Java-style getters and setters for
 * items, images, projects, locations, units and requests. Each getter returns its property and
 * each setter assigns it, except where a type or name differs.
 */
package com.zallelin.constructor.model

// requestForm and searchAdapter read and write these models in Java form (getX()/setX(...)),
// which Kotlin does not allow on Kotlin properties; these functions give them that form.

fun itemsList.getItemName() = itemName
fun itemsList.getQuantity() = quantity
fun itemsList.getUom() = uom
fun itemsList.getUom_description() = uom_description
fun itemsList.getPrice() = price
fun itemsList.getComment() = comment
fun itemsList.getImageList() = imageList
/**
 * id is an Int, so the string is parsed; non-numeric text such as "A7" sets id to null instead of
 * throwing.
 */
fun itemsList.setItemId(itemId: String) { id = itemId.toIntOrNull() }
fun itemsList.setItemName(value: String) { itemName = value }
fun itemsList.setQuantity(value: String) { quantity = value }
fun itemsList.setUom(value: String) { uom = value }
fun itemsList.setPrice(value: String) { price = value }
fun itemsList.setComment(value: String) { comment = value }
fun itemsList.setImageList(value: ArrayList<ImageList>) { imageList = value }

fun ImageList.getId() = id
fun ImageList.getImageUrl() = imageUrl
fun ImageList.getSource() = source
/**
 * Named isDeleted rather than getDeleted, following the Java boolean style.
 */
fun ImageList.isDeleted() = deleted
fun ImageList.setImageUrl(value: String) { imageUrl = value }
fun ImageList.setSource(value: String) { source = value }

fun Project.getProjectId() = projectId
fun Project.getProjectName() = projectName
fun Project.getExpected_date() = expected_date
fun Project.getNAV_Location_Code() = NAV_Location_Code
fun Project.getLocation() = location
fun Project.getUom() = uom

fun Location.getCode() = code
fun Location.getName() = name

fun uomsModel.getCode() = code

fun requestDetModel.getStatus() = status
fun requestDetModel.getRequestor() = requestor
fun requestDetModel.getApprover() = approver
fun requestDetModel.getRequestNo() = requestNo
fun requestDetModel.getTitle() = title
/**
 * Returns remark; the getter name and the property name differ.
 */
fun requestDetModel.getRemarks() = remark
fun requestDetModel.getExpectedDate() = expectedDate
fun requestDetModel.getCreatedBy() = createdBy
/**
 * Returns createdAt.
 */
fun requestDetModel.getCreatedDate() = createdAt
fun requestDetModel.getProject_id() = projectId
/**
 * Reads through the nested project and gives null when project is null.
 */
fun requestDetModel.getProjectName() = project?.project_name
/**
 * Returns locationId, while getLocation returns location_name.
 */
fun requestDetModel.getNAV_Location_Code() = locationId
fun requestDetModel.getLocation() = location_name
fun requestDetModel.getItems() = items
fun requestDetModel.getLogs() = logs

fun requestList.getId() = id
fun requestList.getStatus() = status
fun requestList.getRequestNo() = requestNo
fun requestList.getTitle() = title
fun requestList.getCreatedBy() = createdBy
fun requestList.getExpectedDate() = expectedDate
