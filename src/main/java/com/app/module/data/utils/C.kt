package com.app.module.data.utils

/**
 * Retrofit needs the base URL to end with a slash so that relative endpoint paths resolve under
 * /parse/.
 */
const val BASE_URL = "https://parse-server.example/parse/"

/**
 * The server address in use: the setting "voa.server.url" (a system property, which runs and tests set to a
 * server on this machine), with BASE_URL as its default.
 */
val SERVER_URL: String get() = System.getProperty("voa.server.url") ?: BASE_URL

/**
 * This is the page size sent with every skip-based request, so one page holds up to 100 records.
 */
const val QUERY_LIMIT = 100

/**
 * These values must match the field names used by the remote and local data exactly.
 */
const val KEY_CATID = "catID";
const val KEY_NAME = "name";
const val KEY_CATEGORY = "category";
const val KEY_FAVORITE = "favorite";
const val KEY_OPENED = "opened";
const val KEY_VIDEO = "video";
const val KEY_TITLE = "title";
const val KEY_RELEASED = "released";
const val KEY_DESC = "desc";
const val KEY_EXAMPLE = "example";

const val KEY_TOPIC_ID = "TopicId"
const val KEY_CONTENT = "content"
const val KEY_PHRASE = "phrase"

const val KEY_ID = "id"
const val KEY_SENTENCE = "sentence"
const val KEY_EXPLANATION = "explaination"
const val KEY_AUDIO = "audio"

const val KEY_IMAGE = "image"

const val KEY_BASEFORM = "baseform"
const val KEY_PASTSIMPLE = "pastsimple"
const val KEY_PASTPART = "pastpart"
const val KEY_GERUND = "gerund"
const val KEY_PERSON3D = "person3rd"
const val KEY_WORD = "word"
const val KEY_DEFINITION = "definition"
const val KEY_MEANING = "meaning"

const val APPLICATION_ID ="QU1FUklDQU5fQVBQX0lE"
