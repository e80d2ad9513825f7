package com.galvelin.mobile.core.service
// TEMP (not to be committed): stands for the catalogue issue's join
interface AstroObjectRepository { fun listAllObjects(): List<model.Target> }
