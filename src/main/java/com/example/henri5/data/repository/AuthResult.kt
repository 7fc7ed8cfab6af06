package com.example.henri5.data.repository

// LocalAuthRepository's name for the result of an auth call
typealias AuthResult = SimpleAuthResult
