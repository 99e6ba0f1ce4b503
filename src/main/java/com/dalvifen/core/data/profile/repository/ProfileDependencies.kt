/*
 * Groups the file helpers and the two contact repositories into holders, so they reach
 * ZeroProfileRepository as two constructor parameters.
 */
package com.dalvifen.core.data.profile.repository

import com.dalvifen.core.data.file.FileWriter
import com.dalvifen.core.data.file.datasource.FileRemoteDataSource

class ProfileFileDependencies(
    val fileRemoteDataSource: FileRemoteDataSource,
    val fileWriter: FileWriter,
)

class ProfileContactRepositories(
    val emailRepository: ZeroProfileEmailRepository,
    val phoneNumberRepository: ZeroProfilePhoneNumberRepository,
)
