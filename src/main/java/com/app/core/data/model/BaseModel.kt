/*
 * Empty open base class that makes subclasses such as Agenda Java-Serializable.
 */
package com.app.core.data.model

import java.io.Serializable

open class BaseModel : Serializable
